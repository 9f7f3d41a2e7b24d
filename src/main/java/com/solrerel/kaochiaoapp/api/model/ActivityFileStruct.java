/*
 * Holds one attached file record of an activity, and only the file name is readable.
 */
package com.solrerel.kaochiaoapp.api.model;

public class ActivityFileStruct {

    private int activityFileID;
    private int activityID;
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
