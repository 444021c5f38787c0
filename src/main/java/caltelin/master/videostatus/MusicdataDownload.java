/*
 * Holds one track record as five strings: name, musiccategory_id, music_id, music and musicpath.
 * The SerializedName annotations let Gson map JSON keys onto the package-private fields.
 * Serializable lets the object pass through Java serialization, for example as an Intent extra.
 */
package caltelin.master.videostatus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MusicdataDownload implements Serializable {

    /**
     * Each annotation value equals its field name, so the JSON keys match the field names exactly.
     */
    @SerializedName("name")
    String name;

    @SerializedName("musiccategory_id")
    String musiccategory_id;

    @SerializedName("music_id")
    String music_id;

    @SerializedName("music")
    String music;

    @SerializedName("musicpath")
    String musicpath;

    public String getMusicpath() {
        return musicpath;
    }

    public void setMusicpath(String musicpath) {
        this.musicpath = musicpath;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getMusiccategory_id() {
        return musiccategory_id;
    }

    public void setMusiccategory_id(String musiccategory_id) {
        this.musiccategory_id = musiccategory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

}
