/*
 * Wraps a reply of a "status" string plus a "data" array that Gson turns into Musiccategory
 * objects.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataMusicCat implements Serializable {
    @SerializedName("status")
    String status;

    /**
     * Initialised empty so a reply lacking "data" yields an empty list instead of null.
     */
    @SerializedName("data")
    ArrayList<Musiccategory> musiccategoryArrayList = new ArrayList<>();

    public ArrayList<Musiccategory> getMusiccategoryArrayList() {
        return musiccategoryArrayList;
    }

    public void setMusiccategoryArrayList(ArrayList<Musiccategory> musiccategoryArrayList) {
        this.musiccategoryArrayList = musiccategoryArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
