/*
 * Links a campus message to one target by the target's type and ID; it declares no accessors.
 */
package com.solrerel.kaochiaoapp.bean;

import java.io.Serializable;

public class CampusMessageTargetStruct implements Serializable {

    private long campusMessageTargetID;
    private long campusMessageID;
    private int targetType;
    private long targetID;
}
