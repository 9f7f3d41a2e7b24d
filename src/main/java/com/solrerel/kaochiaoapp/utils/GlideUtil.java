/*
 * Loads images into ImageViews through Glide, mostly from server paths appended to
 * CloudAPI.filePath, with optional rounded-corner or circle cropping and method-specific
 * placeholders. Most methods first clear the view so an earlier pending request or image cannot
 * replace the new one. useFilePath takes the path as given, and bitmapIntoUserPic loads an
 * in-memory bitmap.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.api.CloudAPI;

public class GlideUtil {

    private static String log = "GlideUtil";

    /**
     * Style codes for picStyle; any value other than RoundedCorners or CircleCrop, including NONE,
     * gets an untransformed load.
     */
    public class GlidePicStyle {
        public static final int NONE = 1;
        public static final int RoundedCorners = 2;
        public static final int CircleCrop = 3;
    }

    public static void download(Context context, ImageView imageView, String path,int picStyle) {
        LogUtils.e(log, "GlideUtil download "+path);
        String filePath = CloudAPI.filePath + path;

        Glide.with(context).clear(imageView);

        if (picStyle == GlidePicStyle.RoundedCorners) {
            Glide.with(context).load(filePath)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(imageView);
        } else if (picStyle == GlidePicStyle.CircleCrop) {
            Glide.with(context).load(filePath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        } else {
            Glide.with(context).load(filePath).into(imageView);
        }

    }

    public static void downloadUserPic(Context context, ImageView imageView, String path) {
        LogUtils.e(log, "GlideUtil downloadUserPic "+path);
        // A null path skips the server request and shows the default avatar, also circle-cropped;
        // this branch does not clear the view first, though loading into it replaces any earlier
        // request.
        if (path == null) {
            Glide.with(context).load(R.drawable.dmpic_5).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        } else {
            String filePath = CloudAPI.filePath + path;

            Glide.with(context).clear(imageView);

            // The default avatar is the placeholder shown while the download runs.
            Glide.with(context).load(filePath).placeholder(R.drawable.dmpic_5).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }

    }

    public static void bitmapIntoUserPic(Context context, ImageView imageView, Bitmap bitmap) {
        Glide.with(context).clear(imageView);

        Glide.with(context).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);

    }

    public static void downloadUseThumbnail(Context context, ImageView imageView, String path) {
        LogUtils.e(log, "GlideUtil downloadUseThumbnail "+path);
        String filePath = CloudAPI.filePath + path;

        Glide.with(context).clear(imageView);

        // fitCenter scales the whole image to fit inside the view, keeping its aspect ratio.
        Glide.with(context).load(filePath).placeholder(R.drawable.img_loading)//加载图片
                .fitCenter().into(imageView);
    }

    public static void downloadVideoUseThumbnail(Context context, ImageView imageView, String path) {
        LogUtils.e(log, "GlideUtil downloadVideoUseThumbnail "+path);
        String filePath = CloudAPI.filePath + path;

        Glide.with(context).clear(imageView);

        Glide.with(context).load(filePath).placeholder(R.drawable.video_loading)//加载图片
                .fitCenter().into(imageView);
    }

    /**
     * Same style choice as download, but with a loading placeholder; unlike download, the plain
     * case also applies fitCenter.
     */
    public static void downloadUseThumbnail(Context context, ImageView imageView, String path, int picStyle) {
        String filePath = CloudAPI.filePath + path;

        Glide.with(context).clear(imageView);
        LogUtils.e(log, "GlideUtil downloadUseThumbnail "+path);

        if (picStyle == GlidePicStyle.RoundedCorners) {
            Glide.with(context).load(filePath).placeholder(R.drawable.banner_loading)//加载图片
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(50))).into(imageView);
        } else if (picStyle == GlidePicStyle.CircleCrop) {
            Glide.with(context).load(filePath).placeholder(R.drawable.banner_loading).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        } else {
            Glide.with(context).load(filePath).placeholder(R.drawable.banner_loading)//加载图片
                    .fitCenter().into(imageView);
        }
    }

    /**
     * Glide takes the raw string, so this suits a local file path or full URI rather than a
     * server-relative path.
     */
    public static void useFilePath(Context context, ImageView imageView, String path) {
        LogUtils.e(log, "GlideUtil useFilePath "+path);
        Glide.with(context).clear(imageView);
        Glide.with(context).load(path)
                .fitCenter()
                .into(imageView);
    }


}
