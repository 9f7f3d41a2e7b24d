package com.solrerel.kaochiaoapp.bean;

/**
 * One receiver of a message in Notice/GetReadList, with whether they have read it.
 */
public class MsgReadBean {
    private String userName;
    private String avatarPath;
    private boolean isRead;

    public String getUserName() {
        return userName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public boolean isIsRead() {
        return isRead;
    }
}
