/*
 * Request body for a stay-at-school record. It carries the course and course-time IDs, the current
 * user, one note shared by all students and the chosen students as StaySchoolInfoStruct entries.
 */
package com.solrerel.kaochiaoapp.api.model;

import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;

import java.util.List;

public class StaySchoolAttr {

    /// 課程ID
    public long courceID;

    /// 課程時間ID
    public long courceTimeID;

    /// 目前使用者
    public String currentUser;

    /// 所有學員留言
    public String allNote;

    /// 指定留校學員清單
    public List<StaySchoolInfoStruct> studentList;
}
