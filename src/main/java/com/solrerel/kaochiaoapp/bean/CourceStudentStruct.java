/*
 * Holds a student enrolled in a course; ID, name and symbol have getters and setters so a client
 * can build one, while the grade, apply date, address and status fields have no accessor.
 */
package com.solrerel.kaochiaoapp.bean;

public class CourceStudentStruct {
    private long studentID;
    private String studentName;
    private String studentSymbol;
    private String grade;
    private String applyDate;
    private String address;
    private int studentStatus;
    private String studentStatusName;

    public long getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentSymbol() {
        return studentSymbol;
    }

    public void setStudentID(long studentID) {
        this.studentID = studentID;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentSymbol(String studentSymbol) {
        this.studentSymbol = studentSymbol;
    }
}
