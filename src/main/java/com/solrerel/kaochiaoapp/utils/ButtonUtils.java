/*
 * Throttles repeated clicks by comparing the current time with one static timestamp,
 * lastClickTime, which every method reads and most overwrite, so calls to different methods affect
 * each other. isFastDoubleClick also checks a button id and keeps the first click's time while it
 * rejects clicks, whereas the isFastClick variants reset the timestamp on every call.
 */
package com.solrerel.kaochiaoapp.utils;

public class ButtonUtils {
    private static final int MIN_DELAY_TIME = 2000;  // 兩次點擊間隔不能少於2000ms
    private static final int MIN_DELAY_TIME_3= 3000;  // 兩次點擊間隔不能少於3000ms
    private static final int MIN_DELAY_TIME_ONE = 2000;
    /**
     * Starts at 0, so the first call of any method sees a huge gap and returns false.
     */
    private static long lastClickTime;


    private static long DIFF = 300;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // With DIFF 300 and the same id, clicks at 1000 and 1200 ms give true; the time is not
        // updated, so a click at 1400 measures 400 ms and passes.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeDiff < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime =System.currentTimeMillis();
        if ( (curClickTime-lastClickTime) <MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastClickOne() {

        boolean flag = false;
        long curClickTime =System.currentTimeMillis();
        if ( (curClickTime-lastClickTime) <MIN_DELAY_TIME_ONE) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastClick3() {

        boolean flag = false;
        long curClickTime =System.currentTimeMillis();
        if ( (curClickTime-lastClickTime) <MIN_DELAY_TIME_3) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }




}
