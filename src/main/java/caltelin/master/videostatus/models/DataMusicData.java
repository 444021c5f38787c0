/*
 * Wraps a reply of a "status" string plus a "data" array Gson parses into Musicdata entries.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataMusicData implements Serializable {

    @SerializedName("status")
    String status;

    /**
     * Starts empty, so a reply without "data" leaves an empty list, not null.
     */
    @SerializedName("data")
    ArrayList<Musicdata> musicsArrayList = new ArrayList<>();

    public ArrayList<Musicdata> getMusicsArrayList() {
        return musicsArrayList;
    }

    public void setMusicsArrayList(ArrayList<Musicdata> musicsArrayList) {
        this.musicsArrayList = musicsArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
