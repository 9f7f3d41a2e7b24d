/*
 * Holds one campus banner record with public fields, plus a getter for the file name.
 */
package com.solrerel.kaochiaoapp.api.model;

public class AppBannerRecordStruct {

    public int appBannerRecordID;
    public int campusID;
    public String fileName;
    public String currentUser;

    public String getFileName() {
        return fileName;
    }
}
