/*
 * Wraps a reply of a "status" string plus a "data" array that Gson turns into Videocategory
 * objects.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataVideoCat implements Serializable {

    @SerializedName("status")
    String status;

    /**
     * Initialised empty so a reply lacking "data" yields an empty list instead of null.
     */
    @SerializedName("data")
    ArrayList<Videocategory> videocategoryArrayList = new ArrayList<>();

    public ArrayList<Videocategory> getVideocategoryArrayList() {
        return videocategoryArrayList;
    }

    public void setVideocategoryArrayList(ArrayList<Videocategory> videocategoryArrayList) {
        this.videocategoryArrayList = videocategoryArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
