package com.ZenlaVex.model;

/**
 * One row of the folder list: a folder of videos (viewType 1) or an ad placeholder (viewType 2).
 */
public class FolderModel {

    public String bucket;
    public String bid;
    /** How many videos the folder holds, as text. */
    public String size;
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
