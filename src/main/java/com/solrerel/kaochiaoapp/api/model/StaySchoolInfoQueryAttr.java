/*
 * Query for stay-at-school data by course ID, course-time ID, campus ID and a date given as a
 * string.
 */
package com.solrerel.kaochiaoapp.api.model;

public class StaySchoolInfoQueryAttr {

    /// 課程ID
    public long courceID;

    /// 課程時間ID
    public long courceTimeID;

    /// 查詢分校ID
    public long campusID;

    /// 查詢日期
    public String queryDate;
}
