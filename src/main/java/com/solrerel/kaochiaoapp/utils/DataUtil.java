/*
 * Loads cached lists of activities, campuses and courses by reading a JSON string from SpInfo
 * under a fixed key and deserializing it with Gson. Each method builds a fresh SpInfo and Gson on
 * every call and shares no state with the others.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrerel.kaochiaoapp.api.model.ActivityStruct;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.api.model.CourceInformationStruct;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {


    public static List<ActivityStruct> getActivity(Context context) {
        SpInfo spInfo = new SpInfo(context);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose, so Gson builds ActivityStruct objects rather than maps.
        java.lang.reflect.Type type = new TypeToken<List<ActivityStruct>>() {
        }.getType();
        List<ActivityStruct> temp = gson.fromJson(spInfo.getString("activityList"), type);
        // Gson returns null for a null or empty JSON string, so callers get a non-null list, empty
        // when nothing is stored, unless parsing throws on malformed JSON.
        if (temp == null) {
            temp = new ArrayList<>();
        }
        return temp;
    }

    public static List<CampusInfoStruct> getCampusList(Context context) {
        SpInfo spInfo = new SpInfo(context);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<CampusInfoStruct>>() {
        }.getType();
        List<CampusInfoStruct> temp = gson.fromJson(spInfo.getString("campusList"), type);
        if (temp == null) {
            temp = new ArrayList<>();
        }
        return temp;
    }

    public static List<CourceInformationStruct> getCourseList(Context context) {
        SpInfo spInfo = new SpInfo(context);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<CourceInformationStruct>>() {
        }.getType();
        List<CourceInformationStruct> temp = gson.fromJson(spInfo.getString("courceInformationList"), type);
        if (temp == null) {
            temp = new ArrayList<>();
        }
        return temp;
    }


}
