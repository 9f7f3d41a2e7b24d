/*
 * A message target as public fields: its ID, type code and display name.
 */
package com.solrerel.kaochiaoapp.bean;

public class MessageTarget {
    public long targetID;
    public int targetType;
    public String targetName;
}
