/*
 * Holds one pushed notice with its type, key ID, account, title, body and push time, plus a local
 * selection flag that starts false and is the only writable field.
 */
package com.solrerel.kaochiaoapp.bean;

public class NoticePushStruct {
    private int noticeType;
    private String noticePushID;
    private long keyID;
    private String account;
    private String noticeTitle;
    private String noticeBody;
    private String pushDateTime;
    private boolean isSelect = false;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeBody() {
        return noticeBody;
    }

    public String getNoticePushID() {
        return noticePushID;
    }

    public String getPushDateTime() {
        return pushDateTime;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getKeyID() {
        return keyID;
    }

    public void setSelect(boolean b) {
        isSelect = b;
    }

    public boolean getSelect() {
        return isSelect;
    }
}
