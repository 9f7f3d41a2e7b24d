/*
 * Identifies a course by ID, name and campus; campusName and the select flag are public fields
 * that callers write directly, while courceSymbol and courceStatus have no accessor.
 */
package com.solrerel.kaochiaoapp.bean;

public class CourceInfoStruct {
    private long courceID;
    private String name;
    private String courceSymbol;
    private int courceStatus;
    private long campusID;
    public String campusName;
    public boolean select;

    public long getCourceID() {
        return courceID;
    }

    public String getName() {
        return name;
    }

    public long getCampusID() {
        return campusID;
    }

    public void setCourceID(long courceID) {
        this.courceID = courceID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
