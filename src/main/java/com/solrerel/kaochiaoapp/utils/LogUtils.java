/*
 * Logging helper whose one method has an empty body, so calls do nothing.
 */
package com.solrerel.kaochiaoapp.utils;

public class LogUtils {

    public static void e(String tag, String msg){
    }
}
