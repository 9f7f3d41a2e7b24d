/*
 * Records a stay note for a student in a course session, with the course, times, parent sign time
 * and creator. Student ID, note, parent sign time and course name can be set, so a client can
 * build or update one; the other fields have only getters or none.
 */
package com.solrerel.kaochiaoapp.bean;

public class StaySchoolInfoStruct {
    private long staySchoolInfoID;
    private long studentID;
    private long courceID;
    private String studentName;
    private String infoTime;
    private String parentSignTime;
    private String stayNote;
    private String courceName;
    private long courceTimeID;
    private String courceTime;
    private String createUser;

    public long getStudentID() {
        return studentID;
    }

    public String getStayNote() {
        return stayNote;
    }

    public long getCourceID() {
        return courceID;
    }

    public void setStudentID(long studentID) {
        this.studentID = studentID;
    }

    public void setStayNote(String stayNote) {
        this.stayNote = stayNote;
    }

    public String getStudentName() {
        return studentName;
    }

    public long getStaySchoolInfoID() {
        return staySchoolInfoID;
    }

    /**
     * Substitutes an empty string for null, so a missing sign time reads as blank text.
     */
    public String getParentSignTime() {
        if (parentSignTime == null) {
            return "";
        }
        return parentSignTime;
    }

    public void setParentSignTime(String parentSignTime) {
        this.parentSignTime = parentSignTime;
    }

    public void setCourceName(String courceName) {
        this.courceName = courceName;
    }

    public String getCourceName() {
        return courceName;
    }

    public String getInfoTime() {
        return infoTime;
    }
}
