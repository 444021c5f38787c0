package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One element of the "data" array in DataVideoCat: a video category with its icon URL.
 */
public class Videocategory implements Serializable {
    @SerializedName("kkbitcategory_id")
    String kkbitcategory_id;

    @SerializedName("name")
    String name;

    @SerializedName("image")
    String image;

    public String getKkbitcategory_id() {
        return kkbitcategory_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
