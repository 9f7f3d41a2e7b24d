/*
 * Carries one reply to a campus message, tied to the message by campusMessageID, with its author,
 * text, time, optional sticker and attached file names. Setters cover only the fields a reply
 * being composed needs; the other private fields have no setter and can be filled only by
 * reflection or Java deserialization, which Serializable allows. Two getters substitute or unbox
 * values, so their null handling differs from the plain getters.
 */
package com.solrerel.kaochiaoapp.bean;

import java.io.Serializable;

public class CampusMessageReplyStruct implements Serializable {

    private long campusMessageReplyID;
    private long campusMessageID;
    private String replyUser;
    private String replyContent;
    private String replyDateTime;
    private Boolean isReply;
    private long targetID;
    private String avatarPath;
    private int targetType;
    private String studentName;
    private String currentUser;
    private String actualFileName;
    private String fileName;

    public String getStickerID() {
        return stickerID;
    }

    public void setStickerID(String stickerID) {
        this.stickerID = stickerID;
    }

    private String stickerID;

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setCampusMessageID(Long campusMessageID) {
        this.campusMessageID = campusMessageID;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyDateTime(String replyDateTime) {
        this.replyDateTime = replyDateTime;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public long getCampusMessageID() {
        return campusMessageID;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public String getReplyDateTime() {
        return replyDateTime;
    }

    public long getTargetID() {
        return targetID;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Returns an empty string in place of null so callers can use the name without a null check.
     */
    public String getFileName() {
        if (fileName == null) {
            return "";
        }
        return fileName;
    }

    public String getActualFileName() {
        return actualFileName;
    }

    /**
     * Unboxes the Boolean field, so isReply must be set before this is called; a null value throws
     * NullPointerException.
     */
    public boolean getIsReply() {
        return isReply;
    }

    public long getCampusMessageReplyID() {
        return campusMessageReplyID;
    }
}
