/*
 * Describes one entry of the "data" array in AdListData, with Gson copying each JSON key named in
 * @SerializedName into a field. Values pass through plain getters and setters untouched; only the
 * two int fields get a numeric type.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdModel implements Serializable {

    /**
     * As an int, this field reads 0 when the key is absent from the reply rather than null.
     */
    @SerializedName("app_id")
    int app_id;

    @SerializedName("application_link")
    String application_link;

    @SerializedName("application_name")
    String application_name;

    @SerializedName("banner")
    String banner;

    @SerializedName("icon_link")
    String icon_link;

    @SerializedName("interstitial")
    String interstitial;

    /**
     * The JSON key "native" is a reserved word in Java, so the value lands in a field named
     * adnative and is reached through getAdnative.
     */
    @SerializedName("native")
    String adnative;

    /**
     * Held as an int, not a boolean; a reply without this key leaves it at 0, so 0 cannot tell
     * "absent" apart from an explicit 0.
     */
    @SerializedName("is_approve")
    int is_approve;

    @SerializedName("text")
    String text;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApplication_link() {
        return application_link;
    }

    public void setApplication_link(String application_link) {
        this.application_link = application_link;
    }

    public String getApplication_name() {
        return application_name;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon_link() {
        return icon_link;
    }

    public void setIcon_link(String icon_link) {
        this.icon_link = icon_link;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public String getAdnative() {
        return adnative;
    }

    public void setAdnative(String adnative) {
        this.adnative = adnative;
    }

    public int getIs_approve() {
        return is_approve;
    }

    public void setIs_approve(int is_approve) {
        this.is_approve = is_approve;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
