/*
 * Holds three public strings for an icon, an id and a name, with no behaviour.
 */
package caltelin.master.videostatus;

public class VidCatModel {
    public String categoryIcon;

    public String categoryId;

    public String categoryName;

}
