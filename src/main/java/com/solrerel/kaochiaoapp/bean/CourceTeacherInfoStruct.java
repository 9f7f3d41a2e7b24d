/*
 * Assigns one staff member to a course with a teacher type and a roll-call status that starts at 0
 * and is the only field with a setter.
 */
package com.solrerel.kaochiaoapp.bean;

public class CourceTeacherInfoStruct {

    private long courceTeacherID;
    private long courceID;
    private long staffInfoID;
    private String staffName;
    private int rollCallStatus = 0;
    private int teacherType;

    public long getCourceID() {
        return courceID;
    }

    public long getStaffInfoID() {
        return staffInfoID;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(int rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public int getTeacherType() {
        return teacherType;
    }
}
