/*
 * Crops a bitmap to a circle by drawing a circular mask, then drawing the source over it with
 * SRC_IN so only pixels inside the mask remain.
 */
package com.solrerel.kaochiaoapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class ImageChangeShape {

    /**
     * 把图片变成圆形
     * @param bitmap 需要修改的图片
     * @return 圆形图片
     */
    public static Bitmap ToRound(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width > height ? height : width;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The mask square sits at the top-left, sized by the shorter side: a 200x100 input is
        // squeezed into 100x100, and the output's right half stays transparent.
        RectF rectF = new RectF(0, 0, size, size);
        canvas.drawRoundRect(rectF, (float)(size/2), (float)(size/2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
}
