/*
 * Holds one template's settings as a serializable bag of values: an id, three string locations, a
 * background type, two progress values, a square flag, a size and a type string. Each pair of
 * accessors reads or writes one field with no checks, so the class keeps no rules of its own.
 */
package cylatec.squareblurinstaartpic.Pojo;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization writes and restores the whole
 * object.
 */
public class TemplateInfo implements Serializable {
    /**
     * Fields are public, so direct access and the accessors see the same value; unset strings read
     * as "" rather than null.
     */
    public int t_id = 0;
    public String thumb_uri = "";
    public String frame_uri = "";
    public String res_address = "";
    public String bg_type = "";
    public int blur_prog = 0;
    public int texture_prog = 0;
    /**
     * The square flag is an int, not a boolean; setis_Square stores any value given.
     */
    public int issquare = 0;
    public int width = 0;
    public int height = 0;
    public String temp_type = "";

    public int getBlur_prog() {
        return this.blur_prog;
    }

    public void setBlur_prog(int blurProg) {
        this.blur_prog = blurProg;
    }

    public int getTexture_prog() {
        return this.texture_prog;
    }

    public void setTexture_prog(int textureProg) {
        this.texture_prog = textureProg;
    }

    public String getFrameUri() {
        return this.frame_uri;
    }

    public void setFrameUri(String frameUri) {
        this.frame_uri = frameUri;
    }

    public String getThumbUri() {
        return this.thumb_uri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumb_uri = thumbUri;
    }

    public int gett_id() {
        return this.t_id;
    }

    public void sett_id(int templateId) {
        this.t_id = templateId;
    }

    public String getRes_Address() {
        return this.res_address;
    }

    public void setRes_Address(String resAddress) {
        this.res_address = resAddress;
    }

    public String get_bgType() {
        return this.bg_type;
    }

    public void set_bgType(String bgType) {
        this.bg_type = bgType;
    }

    public int getis_Square() {
        return this.issquare;
    }

    public void setis_Square(int isSquare) {
        this.issquare = isSquare;
    }

    public int getTempWidth() {
        return this.width;
    }

    /**
     * Width and height are stored as given, with no check for zero or negative sizes.
     */
    public void setTempWidth(int width) {
        this.width = width;
    }

    public int getTempHeight() {
        return this.height;
    }

    public void setTempHeight(int height) {
        this.height = height;
    }

    public String getTemp_Type() {
        return this.temp_type;
    }

    public void setTemp_Type(String tempType) {
        this.temp_type = tempType;
    }
}
