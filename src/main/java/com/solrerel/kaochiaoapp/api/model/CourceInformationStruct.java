/*
 * Holds one class information entry for a campus: its title, content, address, phone and attached
 * files. The display flag, show order and campus ID have no getters. Only the ID, the text fields
 * and the file list are readable from this class.
 */
package com.solrerel.kaochiaoapp.api.model;

import java.util.List;

public class CourceInformationStruct {

    // 上課訊息序號
    private int courceInformationID;

    // 分校ID
    private int campusID;

    // 上課訊息標題
    private String infoTitle;

    // 上課訊息內容
    private String infoContent;

    // 地址
    private String address;

    // 聯絡電話
    private String phoneNumber;

    // 是否呈現
    private boolean isShow;

    // 顯示順序
    private int showOrder;

    // 上課訊息附檔
    private List<CourceInformationFileStruct> fileList;

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<CourceInformationFileStruct> getFileList() {
        return fileList;
    }

    public int getCourceInformationID() {
        return courceInformationID;
    }
}
