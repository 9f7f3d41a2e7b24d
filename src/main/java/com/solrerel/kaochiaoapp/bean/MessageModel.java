/*
 * Holds the display data for one message row: title, content, date, a teacher's name and Bitmap
 * picture, two int image values and an unread count. Every field has a plain getter and setter
 * pair.
 */
package com.solrerel.kaochiaoapp.bean;

import android.graphics.Bitmap;

public class MessageModel {

    private String msgTitle;
    private String msgContent;
    private String msgDate;
    /**
     * Both image values start at -1 and msgUnRead at 1, so a new model returns these until a
     * setter changes them.
     */
    private int msgPhizImg = -1;
    private int msgContentImg = -1;
    private int msgUnRead = 1;
    private Bitmap teacherImg;
    private String teacherName;

    public void setTeacherImg(Bitmap bitmap) {
        teacherImg = bitmap;
    }

    public Bitmap getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherName(String name) {
        teacherName = name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setMsgTitle(String title) {
        msgTitle = title;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgContent(String content) {
        msgContent = content;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgDate(String date) {
        msgDate = date;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgPhizImg(int img) {
        msgPhizImg = img;
    }

    public int getMsgPhizImg() {
        return msgPhizImg;
    }

    /**
     * Named setContentImg rather than setMsgContentImg, yet it writes msgContentImg, and
     * getContentImg reads it back.
     */
    public void setContentImg(int img) {
        msgContentImg = img;
    }

    public int getContentImg() {
        return msgContentImg;
    }

    public void setMsgUnRead(int unRead) {
        msgUnRead = unRead;
    }

    public int getMsgUnRead() {
        return msgUnRead;
    }


}
