package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One element of the "data" array in DataMusicData: a track and the URL of its file.
 */
public class Musicdata implements Serializable {
    @SerializedName("music_id")
    String music_id;

    @SerializedName("musiccategory_id")
    String musiccategory_id;

    @SerializedName("name")
    String name;

    @SerializedName("music")
    String music;

    public String getMusic_id() {
        return music_id;
    }

    public String getMusiccategory_id() {
        return musiccategory_id;
    }

    public String getName() {
        return name;
    }

    public String getMusic() {
        return music;
    }
}
