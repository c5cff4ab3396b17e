/*
 * Holds one list row with its values already turned into display text; ad placeholders set only
 * viewType.
 */
package com.ZenlaVex.model;

/**
 * One row of a video list: a video (viewType 1) or an ad placeholder (viewType 2).
 */
public class VideoItem {

    private String _ID;
    /**
     * An absolute file path, which VideoPlayerActivity turns into a media item.
     */
    private String DATA;
    private String DISPLAY_NAME;
    /**
     * "mm:ss" or "hh:mm:ss", or empty when the length could not be read.
     */
    private String DURATION;
    /**
     * Text such as "2 KB", made by MediaQuery.size.
     */
    private String SIZE;
    /**
     * The day as dd-MM-yyyy.
     */
    private String DATE;
    /**
     * 0 until set; MediaQuery sets 1, and placeholders use 2.
     */
    private int viewType;

    public void set_ID(String _ID) {
        this._ID = _ID;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getDISPLAY_NAME() {
        return DISPLAY_NAME;
    }

    public void setDISPLAY_NAME(String DISPLAY_NAME) {
        this.DISPLAY_NAME = DISPLAY_NAME;
    }

    public String getDURATION() {
        return DURATION;
    }

    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
