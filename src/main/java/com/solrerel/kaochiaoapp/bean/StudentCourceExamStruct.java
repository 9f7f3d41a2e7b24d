/*
 * Holds one student's result in one exam, with the score kept as text, a percentage and a note;
 * the setters fill student ID, score, percentage and note when a client builds entries for
 * CourceExamInfoStruct's studentList.
 */
package com.solrerel.kaochiaoapp.bean;

public class StudentCourceExamStruct {
    private long studentCourceExamID;
    private long courceExamID;
    private long studentID;
    private String studentSymbol;
    private String studentName;
    private String score;
    private double percentage;
    private String note;
    private boolean isSign;

    public void setStudentID(long studentID) {
        this.studentID = studentID;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getStudentCourceExamID() {
        return studentCourceExamID;
    }

    public long getCourceExamID() {
        return courceExamID;
    }

    public long getStudentID() {
        return studentID;
    }

    public String getStudentSymbol() {
        return studentSymbol;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Returns the score parsed as a number through IsDouble instead of the stored text: "85.5"
     * gives 85.5.
     */
    public Double getScore() {
        return IsDouble(score);
    }

    public double getPercentage() {
        return percentage;
    }

    public String getNote() {
        return note;
    }

    public boolean getisSign() {
        return isSign;
    }

    /**
     * Any parse failure, including a null or non-numeric string such as "absent", returns -1, the
     * same value the text "-1" yields.
     */
    private double IsDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return -1;
        }
    }
}
