/*
 * Summarizes one roll call of a course session: course and time IDs, date, counts of total and
 * arrived, whether the call was made, and the student and teacher entries. Only currentUser can be
 * set.
 */
package com.solrerel.kaochiaoapp.bean;

import java.util.ArrayList;
import java.util.List;

public class RollCallStruct {
    private long courceRollCallID;
    private long courceID;
    private String courceName;
    private long courceTimeID;
    private String rollCallDateTime;
    private List<StudentRollCallStruct> studentList;
    private List<TeacherRollCallStruct> teacherList;
    private int totalQuantity;
    private int arrived;
    private boolean isRollCall;
    private String currentUser;


    public String getCourceName() {
        return courceName;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getIsRollCall() {
        return isRollCall;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public int getArrived() {
        return arrived;
    }

    public String getRollCallDateTime() {
        return rollCallDateTime;
    }

    public long getCourceTimeID() {
        return courceTimeID;
    }

    public long getCourceID() {
        return courceID;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so items added to the
     * returned list are lost when studentList was null.
     */
    public List<StudentRollCallStruct> getStudentList() {
        if (studentList == null) {
            return new ArrayList<>();
        }
        return studentList;
    }

    /**
     * Same fallback as getStudentList, applied to the teacher entries.
     */
    public List<TeacherRollCallStruct> getTeacherList() {
        if (teacherList == null) {
            return new ArrayList<>();
        }
        return teacherList;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }
}
