/*
 * Holds one student's entry in a roll call with a numeric status, note, modify time, and stay
 * state and note. Status, stay state, stay note and isStayFromDb have setters; the identifying and
 * course fields are read-only, and the public fields staySchoolInfoID and modityTime can be
 * written directly.
 */
package com.solrerel.kaochiaoapp.bean;

public class StudentRollCallStruct {
    private long studentRollCallID;
    private long studentID;
    private String studentName;
    private String studentSymbol;
    private long courceRollCallID;
    private String courceName;
    private String courceTimeSpan;
    private int rollCallStatus;
    public String modityTime;
    private String note;
    private boolean stayState;
    private String stayNote;
    /**
     * Starts at -1 until a value is written to this public field.
     */
    public long staySchoolInfoID = -1;
    private boolean isStayFromDb;

    public String getStudentName() {
        return studentName;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(int rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public String getStudentSymbol() {
        return studentSymbol;
    }

    public String getCourceName() {
        return courceName;
    }

    public long getStudentID() {
        return studentID;
    }

    public long getStudentRollCallID() {
        return studentRollCallID;
    }

    public String getModityTime() {
        return modityTime;
    }

    /**
     * Returns an empty string when no note is set.
     */
    public String getNote() {
        if (note == null) {
            return "";
        }
        return note;
    }

    /**
     * Maps the status code to a label: 1 arrived, 2 absent, 3 late, 4 sick leave, 5 personal
     * leave; any other value, including the default 0, gives an empty string, so status 3 returns
     * "遲到".
     */
    public String getRollCallStatusName() {
        switch (getRollCallStatus()) {
            case 1:
                return "已到";
            case 2:
                return "未到";
            case 3:
                return "遲到";
            case 4:
                return "病假";
            case 5:
                return "事假";
        }
        return "";
    }

    public void setStayState(boolean stayState) {
        this.stayState = stayState;
    }

    public void setStayNote(String stayNote) {
        this.stayNote = stayNote;
    }

    public boolean getStayState() {
        return stayState;
    }

    public String getStayNote() {
        return stayNote;
    }

    public boolean isStayFromDb() {
        return isStayFromDb;
    }

    public void setStayFromDb(boolean stayFromDb) {
        isStayFromDb = stayFromDb;
    }
}
