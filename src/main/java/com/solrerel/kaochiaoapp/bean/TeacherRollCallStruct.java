/*
 * Holds one teacher's entry in a roll call for a course session: staff ID and name, teacher type,
 * class property, status, date, start and end times and a note. Setters exist for the fields a
 * client fills, while the session and course IDs, staffName and rollCallDate have no setter.
 */
package com.solrerel.kaochiaoapp.bean;

public class TeacherRollCallStruct {
    private long teacherRollCallID;
    private long courceTimeID;
    private long courceID;
    private long staffInfoID;
    private String staffName;
    /**
     * Starts at 0, the value getRollCallStatus returns until setRollCallStatus is called.
     */
    private int rollCallStatus = 0;
    private int teacherType;
    private int classProperty;
    private String rollCallDate;
    private String startTime;
    private String endTime;
    private String note;

    public int getTeacherType() {
        return teacherType;
    }

    public long getStaffInfoID() {
        return staffInfoID;
    }

    public int getClassProperty() {
        return classProperty;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getTeacherRollCallID() {
        return teacherRollCallID;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(int rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public void setTeacherRollCallID(long teacherRollCallID) {
        this.teacherRollCallID = teacherRollCallID;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public void setStaffInfoID(long staffInfoID) {
        this.staffInfoID = staffInfoID;
    }

    public void setClassProperty(int classProperty) {
        this.classProperty = classProperty;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The note can be written but has no getter in this class.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public String getStaffName() {
        return staffName;
    }
}
