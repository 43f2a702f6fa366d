package unnamed;

import android.graphics.Bitmap;

/**
 * One COMPONENT_INFO row: a template's shape, sticker or photo. Each field holds the column named
 * beside it; bitmap is not stored.
 */
public class StickerInfo {
    public int componentId;      // COMP_ID
    public int templateId;       // TEMPLATE_ID (an IMAGE row holds its shape's componentId here)
    public float posX;           // POS_X
    public float posY;           // POS_Y
    public int width;            // WIDHT
    public int height;           // HEIGHT
    public float rotation;       // ROTATION
    public float yRotation;      // Y_ROTATION (a sticker's mirror flag)
    public String resName;       // RES_ID (drawable name or file path)
    public String type;          // TYPE: SHAPE, STICKER or IMAGE
    public int order;            // ORDER_
    public int stcColor;         // STC_COLOR
    public int opacity;          // STC_OPACITY, 0-100
    public int isUnlocked = 1;   // IS_UNLOCKED: 1 unlocked, 0 locked, 2 permanently locked (a new sticker starts unlocked)
    public int leftMargin;       // LEFT_MARGIN
    public int topMargin;        // TOP_MARGIN
    public String colorType;     // COLORTYPE: "white" or "colored"
    public int hueProgress;      // STC_HUE
    public int filterPos;        // FILTER_POS
    public float yRotation1;     // Y_ROTATION1 (rotation of the sticker's inner image)
    public Bitmap bitmap;

    public StickerInfo() {
    }
}
