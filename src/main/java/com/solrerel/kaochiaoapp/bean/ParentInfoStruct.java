/*
 * Describes a parent account with its names, phone, activation status and children in StudentList,
 * plus public fields for the user ID, the student names held as one string in studentNameList and
 * a select flag.
 */
package com.solrerel.kaochiaoapp.bean;

import java.util.List;

public class ParentInfoStruct {
    private long parentInfoID;
    public long userInfoID;
    private String parentName;
    private String nickName;
    private String cellPhone;
    private String account;
    private String activationStatus;
    private List<StudentInfoStruct> StudentList;
    public String studentNameList;
    public boolean select;

    public long getParentInfoID() {
        return parentInfoID;
    }

    public String getParentName() {
        return parentName;
    }
}
