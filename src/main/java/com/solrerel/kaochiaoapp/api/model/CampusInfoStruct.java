/*
 * Holds one campus's details: ID, symbol, name, address, phone with area code, introduction,
 * picture, enrollment link and whether it is the primary campus. Every field has a getter, but
 * only the ID and name have setters, so an entry can be filled in with just those two values. Some
 * getters begin with a capital G and others with a lowercase g, so callers must use the exact
 * names.
 */
package com.solrerel.kaochiaoapp.api.model;

public class CampusInfoStruct {

    // 分校ID
    private int campusID;

    // 分校英文代號
    private String campusSymbol;

    // 分校名稱
    private String campusName;

    // 分校位置
    private String campusAddress;

    // 電話區碼
    private String areaCode;

    // 聯絡電話
    private String campusPhone;

    // 分校介紹
    private String campusIntroduction;

    // 介紹圖
    private String infoPicture;

    // 報名連結
    private String enrollUrl;

    // 是否為主要分校
    private boolean isPrimary;

    public int GetCampusID() {
        return this.campusID;
    }

    public String GetCampusSymbol() {
        return this.campusSymbol;
    }

    public String GetCampusName() { return this.campusName; }

    public String GetCampusAddress() {
        return this.campusAddress;
    }

    public String GetAreaCode() {
        return this.areaCode;
    }

    public String getCampusPhone() { return this.campusPhone; }

    public String getCampusIntroduction() { return this.campusIntroduction; }

    public String getInfoPicture() {
        return infoPicture;
    }

    public String getEnrollUrl() {
        return enrollUrl;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setCampusID(int campusID) {
        this.campusID = campusID;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }
}
