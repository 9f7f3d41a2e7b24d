/*
 * Holds one student's result in one exam as read-only text fields, including score and average as
 * strings, plus a sign flag that is the only writable field.
 */
package com.solrerel.kaochiaoapp.bean;

public class CourceExamRecord {
    private String studentName;
    private String courceName;
    private long studentCourceExamID;
    private String examName;
    private String examDate;
    private String examScore;
    private String examScoreAvg;
    private String note;
    private boolean isSign;

    public long getStudentCourceExamID() {
        return studentCourceExamID;
    }

    public String getExamName() {
        return examName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getCourceName() {
        return courceName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamScore() {
        return examScore;
    }

    public String getExamScoreAvg() {
        return examScoreAvg;
    }

    /**
     * Returns an empty string when no note was set, so it can be shown directly.
     */
    public String getNote() {
        if (note == null) {
            return "";
        }
        return note;
    }

    public boolean getisSign() {
        return isSign;
    }

    /**
     * The odd names getisSign and setiSign both map to isSign.
     */
    public void setiSign(boolean iSign) {
        isSign = iSign;
    }
}
