/*
 * A DecimalFormat that rounds half up, plus a helper that builds patterns with a fixed number of
 * decimals.
 */
package com.solrerel.kaochiaoapp.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SelfNumberFormat extends DecimalFormat {

    public SelfNumberFormat(String pattern) {
        super(pattern);
        // 设置四舍五入
        this.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 设置小数点后的位数
     * @param num 小數位數
     * @return 回傳形式為 "###0.00" 的字串
     */
    public static String SetDecimalLastnum(int num) {
        // num 3 gives "###0.000"; zero or a negative num gives "###0" with no decimal point.
        String extra = "###0";

        for (int i = 0; i < num; i++) {
            if (i == 0) extra += ".";

            extra += "0";
        }

        return extra;
    }
}
