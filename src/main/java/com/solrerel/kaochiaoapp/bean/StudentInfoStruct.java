/*
 * A student's ID, symbol and name; the class declares no accessors.
 */
package com.solrerel.kaochiaoapp.bean;

public class StudentInfoStruct {
    private long studentID;
    private String studentSymbol;
    private String name;
}
