package unnamed;

/**
 * One TEXT_INFO row: a text sticker's content, style, place and size. Colours are "#RRGGBB".
 */
public class TextStickerInfo {
    public int templateId;       // TEMPLATE_ID
    public String text;          // TEXT
    public String fontName;      // FONT_NAME (a .ttf in the assets root)
    public String textColor;     // TEXT_COLOR
    public int textAlpha;        // TEXT_ALPHA, 0-100
    public String shadowColor;   // SHADOW_COLOR
    public int shadowProg;       // SHADOW_PROG
    public String bgDrawable;    // BG_DRAWABLE ("0" = none)
    public int bgColor;          // BG_COLOR
    public int bgAlpha;          // BG_ALPHA, 0-255
    public float x;              // POS_X
    public float y;              // POS_Y
    public int width;            // WIDHT
    public int height;           // HEIGHT
    public float rotation;       // ROTATION
    public String type;          // TYPE ("text")
    public int order;            // ORDER_
    public int unlocked = 1;     // IS_UNLOCKED: 1 unlocked, 0 locked (a new text starts unlocked)
    public String textureText;   // TEXTURETEXT ("" or null = none)

    public TextStickerInfo() {
    }
}
