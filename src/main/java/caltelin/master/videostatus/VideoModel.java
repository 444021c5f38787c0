/*
 * Plain holder of four public strings, with no methods or checks.
 */
package caltelin.master.videostatus;

public class VideoModel {
    public String videoimage;
    public String videoname;
    public String videop;
    public String videoo;
}
