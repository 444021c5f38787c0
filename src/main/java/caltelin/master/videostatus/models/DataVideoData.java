/*
 * Wraps a reply of a "status" string plus a "data" array parsed into Videodata entries.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataVideoData implements Serializable {

    @SerializedName("status")
    String status;

    /**
     * Starts empty, so a reply without "data" leaves an empty list, not null.
     */
    @SerializedName("data")
    ArrayList<Videodata> videosArrayList = new ArrayList<>();

    public ArrayList<Videodata> getVideosArrayList() {
        return videosArrayList;
    }

    public void setVideosArrayList(ArrayList<Videodata> videosArrayList) {
        this.videosArrayList = videosArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
