/*
 * Describes one video entry from a "data" array, with Gson filling each field from the JSON key in
 * its @SerializedName. Every value, including the id and view count, is kept as a string and
 * exposed through plain getters and setters with no parsing or checks.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Videodata implements Serializable {
    @SerializedName("previewimage")
    String previewimage;

    /**
     * Kept as a string, the same type the view-count call in ApiCall takes for its video id field,
     * so it can be passed along without conversion.
     */
    @SerializedName("kkbitvideo_id")
    String kkbitvideo_id;

    @SerializedName("name")
    String name;

    @SerializedName("bitcategory")
    String bitcategory;

    @SerializedName("biteffect")
    String biteffect;

    /**
     * Stored exactly as the reply gives it; this class does not fetch or check it.
     */
    @SerializedName("music")
    String music;

    /**
     * Held as text, so any arithmetic on the count needs parsing first, and a non-numeric or
     * missing value would fail at that point rather than here.
     */
    @SerializedName("viewcount")
    String viewcount;

    public String getKkbitvideo_id() {
        return kkbitvideo_id;
    }

    public void setKkbitvideo_id(String kkbitvideo_id) {
        this.kkbitvideo_id = kkbitvideo_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBitcategory() {
        return bitcategory;
    }

    public void setBitcategory(String bitcategory) {
        this.bitcategory = bitcategory;
    }

    public String getBiteffect() {
        return biteffect;
    }

    public void setBiteffect(String biteffect) {
        this.biteffect = biteffect;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getPreviewimage() {
        return previewimage;
    }

    public void setPreviewimage(String previewimage) {
        this.previewimage = previewimage;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
