package unnamed;

/**
 * One cell of a sticker grid: path is the sticker's drawable name, e.g. "a_1" or "t15_st1".
 */
public class StickerItem {
    public String path;
}
