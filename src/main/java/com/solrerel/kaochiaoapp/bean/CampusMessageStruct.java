/*
 * Models a campus message with its content, read and pin flags, sender details and the nested
 * lists of attached files, replies and targets, each built from the other Serializable types in
 * this package. Only readCount, stickerID and isRead have setters; the other private fields can be
 * filled only by reflection or Java deserialization. The public createUser field can be written
 * directly and is also read through getCreateUser.
 */
package com.solrerel.kaochiaoapp.bean;

import java.io.Serializable;
import java.util.List;

public class CampusMessageStruct implements Serializable {

    private long campusMessageID;
    private String title;
    private String messageContent;
    private boolean isOwnerRead;
    private long originMessageID;
    private boolean isTop;
    private boolean isSend;
    private String reserveDateTime;
    private String currentUser;
    private String currentAvatar;
    private int fileType;
    private long campusID;
    private int replyCount;
    private int targetType;
    private List<Long> targetIDList;
    private List<CampusMessageFileStruct> fileList;
    private List<CampusMessageReplyStruct> replyList;
    private List<CampusMessageTargetStruct> targetList;
    public String createUser;
    private boolean isRead;
    private String stickerID;
    private String readCount;

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getStickerID() {
        return stickerID;
    }

    public void setStickerID(String stickerID) {
        this.stickerID = stickerID;
    }

    public String getTitle() {
        return title;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public boolean getIsOwnerRead() {
        return isOwnerRead;
    }

    public String getReserveDateTime() {
        return reserveDateTime;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    /**
     * Formats the count for display instead of returning the number: replyCount 3 gives the string
     * "3人回覆", meaning three people replied.
     */
    public String getReplyCount() {
        return replyCount + "人回覆";
    }


    public List<CampusMessageFileStruct> getFileList() {
        return fileList;
    }

    public List<CampusMessageReplyStruct> getReplyList() {
        return replyList;
    }

    /**
     * Boxes the primitive ID into a Long, so the result is never null.
     */
    public Long getCampusMessageID() {
        return campusMessageID;
    }


    public int getTargetType() {
        return targetType;
    }

    public long getOriginMessageID() {
        return originMessageID;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Changes only isRead and leaves isOwnerRead as it was; the two flags are kept separately.
     */
    public void setIsRead(boolean read) {
        isRead = read;
    }

    public String getCreateUser() {
        return createUser;
    }
}
