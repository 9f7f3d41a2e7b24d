/*
 * Scales an EditText's text size, hint size and padding from a design canvas width (picSize,
 * default 1080) to the device's screen width. Each setter reads the screen width and picSize at
 * call time, so setPicSize must come first to take effect. Size values go through px2sp, which
 * also divides by the font scale and 1.3.
 */
package com.solrerel.freelayout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class FreeEditText extends EditText {

    /*特征字体大小缩放密度*/
    private float sdtDensity = 1.5f;
    private Context mContext;
    // 设计稿图片的高宽尺寸，默认1080，使用时使用setPicSize进行重新赋值
    private int picSize = 1080;

    public FreeEditText(Context context) {
        super(context);
        mContext = context;
        // Clears the default background padding, so only setFreePadding adds any.
        setPadding(0, 0, 0, 0);
    }

    /**
     * 设置图片大小
     *
     * @param picSize 图片大小
     */
    public void setPicSize(int picSize) {
        this.picSize = picSize;
    }

    /**
     * 设置提示字体
     *
     * @param hint
     * @param hintTextSizeSp
     */
    public void setFreeHint(String hint, float hintTextSizeSp) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        // 20 design sp with density 1.5 on a 720-px screen with picSize 1080 gives 20 px; with
        // scaledDensity 2 this becomes about 7.69.
        float px2sp = px2sp(hintTextSizeSp * sdtDensity * widthPixels / picSize);
        // 将hint值转为SpannableString 处理提示字体大小
        SpannableString ss = new SpannableString(hint);
        // The cast truncates, so 7.69 becomes 7 dip.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) px2sp, true);
        // The span covers the whole hint; an empty hint gets a zero-length span.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 重新赋值
        super.setHint(new SpannedString(ss));
    }


    public void setFreePadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        // Scales design pixels by screen width, rounded: padding 30 on a 720-px screen with
        // picSize 1080 gives 30*720/1080 = 20.
        super.setPadding((int) (paddingLeft * widthPixels / (float) picSize + 0.5f), (int) (paddingTop * widthPixels / (float) picSize + 0.5f),
                (int) (paddingRight * widthPixels / (float) picSize + 0.5f), (int) (paddingBottom * widthPixels / (float) picSize + 0.5f));
    }

    /**
     * 设置文字大小 以特征字体sp表示
     *
     * @param valueSp 设计稿TextSize值
     */
    public void setTextSizeFitSp(float valueSp) {
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        valueSp = valueSp * sdtDensity * widthPixels / picSize;
        // setTextSize(float) reads its value as sp.
        super.setTextSize(px2sp(valueSp));
    }

    /**
     * 设置文字大小 以特征字体sp表示
     *
     * @param valuePx 设计稿TextSize值 px
     */
    public void setTextSizeFitPx(float valuePx) {
        // 比换算值小 1sp
        super.setTextSize(px2sp(valuePx) - 1);
    }

    private float px2sp(float valuePx) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // With scaledDensity 3, 30 px gives 30/3/1.3, about 7.69.
        return (valuePx / fontScale / 1.3f);
    }
}
