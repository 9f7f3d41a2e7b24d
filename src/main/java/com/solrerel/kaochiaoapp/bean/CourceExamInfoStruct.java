/*
 * Describes one exam of a course, with its name, date, total score, average and the per-student
 * results in studentList. Setters cover the fields a client fills when building an exam record
 * plus currentUser, while courceExamID, courceName and examType have no setter and keep their
 * defaults unless set by reflection. Unlike the message types, it is not Serializable.
 */
package com.solrerel.kaochiaoapp.bean;

import java.util.List;

public class CourceExamInfoStruct {

    private long courceExamID;
    private long courceID;
    private String courceName;
    private String examName;
    private String examDate;
    private double totalScore;
    private double average;
    private int examType;
    private String currentUser;
    private List<StudentCourceExamStruct> studentList;

    public void setCourceID(long courceID) {
        this.courceID = courceID;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up through
     * getStudentList.
     */
    public void setStudentList(List<StudentCourceExamStruct> studentList) {
        this.studentList = studentList;
    }

    public long getCourceExamID() {
        return courceExamID;
    }

    public long getCourceID() {
        return courceID;
    }

    public String getCourceName() {
        return courceName;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public double getAverage() {
        return average;
    }

    public List<StudentCourceExamStruct> getStudentList() {
        return studentList;
    }
}
