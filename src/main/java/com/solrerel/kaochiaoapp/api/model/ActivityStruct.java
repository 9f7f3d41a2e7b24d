/*
 * Holds one activity item with its title, content, cover picture name and attached files as
 * ActivityFileStruct entries. All fields are exposed only through read-only getters.
 */
package com.solrerel.kaochiaoapp.api.model;

import java.util.List;

public class ActivityStruct {

    private int activityID;
    private String indexPicture;
    private String activityContent;
    private String activityTitle;
    private List<ActivityFileStruct> fileList;

    public int getActivityID() {
        return activityID;
    }

    public String getIndexPicture() {
        return indexPicture;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public List<ActivityFileStruct> getFileList() {
        return fileList;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    /**
     * Builds an item with only the picture set, so the ID stays 0 and the title, content and file
     * list stay null.
     */
    public ActivityStruct(String indexPicture) {
        this.indexPicture = indexPicture;
    }
}
