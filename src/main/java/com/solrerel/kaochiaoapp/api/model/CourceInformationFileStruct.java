/*
 * Holds one attached file of a class information entry, and only the file name has a getter.
 */
package com.solrerel.kaochiaoapp.api.model;

public class CourceInformationFileStruct {

    private int courceInformationFileID;
    private int courceInformationID;
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
