/*
 * Describes one file attached to a campus message, keyed by its own ID and the parent message ID,
 * and is Serializable so it can travel inside a serialized CampusMessageStruct fileList.
 */
package com.solrerel.kaochiaoapp.bean;

import java.io.Serializable;

public class CampusMessageFileStruct implements Serializable {

    public long campusMessageFileID;
    public long campusMessageID;
    public String fileName;
    public int fileType;
    private String actualFileName;

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getActualFileName() {
        return actualFileName;
    }
}
