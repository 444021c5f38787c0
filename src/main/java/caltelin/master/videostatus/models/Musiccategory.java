/*
 * Gson fills the two fields from the keys named in the annotations; there are no setters.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One element of the "data" array in DataMusicCat.
 */
public class Musiccategory implements Serializable {
    @SerializedName("musiccategory_id")
    String musiccategory_id;

    @SerializedName("name")
    String name;

    public String getMusiccategory_id() {
        return musiccategory_id;
    }

    public String getName() {
        return name;
    }
}
