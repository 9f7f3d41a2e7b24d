/*
 * Identifies a user account by ID, account name and user name; accountType and the select flag are
 * public fields written directly.
 */
package com.solrerel.kaochiaoapp.bean;

public class UserInfoStruct {

    private long userInfoID;
    private String account;
    private String userName;
    public int accountType;
    public boolean select;

    public long getUserInfoID() {
        return userInfoID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }
}
