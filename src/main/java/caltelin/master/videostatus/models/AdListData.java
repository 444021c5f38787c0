/*
 * Holds a server reply that Gson maps into a Serializable object: 23 string fields plus a list of
 * AdModel entries read from "data". Every field is package-private and reached only through a
 * plain getter and setter pair, so nothing is checked, converted or derived here; each value is
 * exactly what the JSON carried or what a caller last set. Because AdModel is also Serializable
 * and the list is an ArrayList, the whole object graph can go through Java serialization together.
 */
package caltelin.master.videostatus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdListData implements Serializable {

    @SerializedName("status")
    String status;

    /**
     * Kept as the raw reply string; no conversion to a flag or number happens here, so any
     * comparison against it is up to the reader, and a missing key leaves it null.
     */
    @SerializedName("adsstatus")
    String adsstatus;

    /**
     * Both link fields hold text as sent by the server; this class does not validate that they
     * form a usable address.
     */
    @SerializedName("ac_link")
    String ac_link;

    @SerializedName("privacy_link")
    String privacy_link;

    /**
     * The keys fb through fr, gpi through gr and anb through anr are stored verbatim under the
     * same names; the class attaches no meaning or grouping to them beyond the key each one maps.
     */
    @SerializedName("fb")
    String fb;

    @SerializedName("fn")
    String fn;

    @SerializedName("fi1")
    String fi1;

    @SerializedName("fi2")
    String fi2;

    @SerializedName("fi3")
    String fi3;

    @SerializedName("fr")
    String fr;

    @SerializedName("gpi")
    String gpi;

    @SerializedName("gb")
    String gb;

    @SerializedName("gn")
    String gn;

    @SerializedName("gi1")
    String gi1;

    @SerializedName("gi2")
    String gi2;

    @SerializedName("gi3")
    String gi3;

    @SerializedName("gr")
    String gr;

    @SerializedName("anb")
    String anb;

    @SerializedName("ann")
    String ann;

    @SerializedName("ani1")
    String ani1;

    @SerializedName("ani2")
    String ani2;

    @SerializedName("ani3")
    String ani3;

    @SerializedName("anr")
    String anr;

    /**
     * Starting with an empty list means a reply with no "data" key still gives callers a non-null
     * list, since Gson builds the object with the implicit no-argument constructor and keeps this
     * initial value.
     */
    @SerializedName("data")
    ArrayList<AdModel> mAdDataClasses = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdsstatus() {
        return adsstatus;
    }

    public void setAdsstatus(String adsstatus) {
        this.adsstatus = adsstatus;
    }

    public String getAc_link() {
        return ac_link;
    }

    public void setAc_link(String ac_link) {
        this.ac_link = ac_link;
    }

    public String getPrivacy_link() {
        return privacy_link;
    }

    public void setPrivacy_link(String privacy_link) {
        this.privacy_link = privacy_link;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getFi1() {
        return fi1;
    }

    public void setFi1(String fi1) {
        this.fi1 = fi1;
    }

    public String getFi2() {
        return fi2;
    }

    public void setFi2(String fi2) {
        this.fi2 = fi2;
    }

    public String getFi3() {
        return fi3;
    }

    public void setFi3(String fi3) {
        this.fi3 = fi3;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getGpi() {
        return gpi;
    }

    public void setGpi(String gpi) {
        this.gpi = gpi;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGi1() {
        return gi1;
    }

    public void setGi1(String gi1) {
        this.gi1 = gi1;
    }

    public String getGi2() {
        return gi2;
    }

    public void setGi2(String gi2) {
        this.gi2 = gi2;
    }

    public String getGi3() {
        return gi3;
    }

    public void setGi3(String gi3) {
        this.gi3 = gi3;
    }

    public String getGr() {
        return gr;
    }

    public void setGr(String gr) {
        this.gr = gr;
    }

    public String getAnb() {
        return anb;
    }

    public void setAnb(String anb) {
        this.anb = anb;
    }

    public String getAnn() {
        return ann;
    }

    public void setAnn(String ann) {
        this.ann = ann;
    }

    public String getAni1() {
        return ani1;
    }

    public void setAni1(String ani1) {
        this.ani1 = ani1;
    }

    public String getAni2() {
        return ani2;
    }

    public void setAni2(String ani2) {
        this.ani2 = ani2;
    }

    public String getAni3() {
        return ani3;
    }

    public void setAni3(String ani3) {
        this.ani3 = ani3;
    }

    public String getAnr() {
        return anr;
    }

    public void setAnr(String anr) {
        this.anr = anr;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public ArrayList<AdModel> getmAdDataClasses() {
        return mAdDataClasses;
    }

    /**
     * Stores the given reference without copying; passing null makes later calls to
     * getmAdDataClasses return null.
     */
    public void setmAdDataClasses(ArrayList<AdModel> mAdDataClasses) {
        this.mAdDataClasses = mAdDataClasses;
    }
}
