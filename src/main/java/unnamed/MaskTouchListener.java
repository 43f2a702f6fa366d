package unnamed;

/**
 * Moves, scales and rotates the mask view in MaskCropActivity: one finger drags it, two fingers
 * also scale and rotate it by how the line between them stretches and turns.
 */
public class MaskTouchListener extends StickerTouchListener {

    public MaskTouchListener() {
        rotateEnabled = true;
        scaleEnabled = true;
    }
}
