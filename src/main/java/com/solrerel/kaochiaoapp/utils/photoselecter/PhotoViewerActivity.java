/*
 * Shows a full-screen pager over a list of image paths. It is opened with a "filelist" extra, an
 * optional start "index", a "btntype" that picks the toolbar action, and a "useInternet" flag that
 * prefixes every path with CloudAPI.filePath. The list lives in the static fileList, which
 * DeletePic shortens in place and which stays reachable after the activity closes. Download takes
 * the bitmap from the image view the adapter recorded for the current page and hands it to
 * PhotoSupport. Delete removes the current entry and rebuilds the pager, closing the screen when
 * no entries remain.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.PhotoSupport;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class PhotoViewerActivity extends BaseActivity {
    PhotoSupport photoSupport;
    private PhotoViewerLayout layout;
    private PhotoViewerAdapter adapter;
    /**
     * btnType stays -1 when no "btntype" extra is given, which hides the action button; 1 shows
     * download and 2 shows delete.
     */
    public static final int btnType_Dowload = 1;
    public static final int btnType_Delete = 2;
    private int btnType = -1;
    private boolean useInternet = false;
    public static ArrayList<String> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored instance is not supported; report it and close.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("PhotoViewerActivity savedInstanceState != null"));
            LogUtils.e(log, "PhotoViewerActivity savedInstanceState != null");
            finish();
            return;
        }

        // Any failure while reading the extras or building the pager, such as a missing
        // "filelist", is reported under the message filelist == null whatever its cause, and the
        // screen closes.
        try {
            LogUtils.e(log, "PhotoViewerActivity");
            layout = new PhotoViewerLayout(mContext);
            setContentView(layout);
            photoSupport = new PhotoSupport(this);

            Bundle bd = getIntent().getExtras();
            fileList.clear();
            fileList.addAll(bd.getStringArrayList("filelist"));
            btnType = bd.getInt("btntype", -1);
            if (btnType == -1) {
                layout.saveImg.setVisibility(View.GONE);
            } else if (btnType == btnType_Dowload) {
                layout.saveImg.setImageResource(R.drawable.info_download);
            } else if (btnType == btnType_Delete) {
                layout.saveImg.setImageResource(R.drawable.info_delete);
            }

            useInternet = bd.getBoolean("useInternet", false);
            // firstItem goes straight to setCurrentItem, and ViewPager clamps an out-of-range
            // index to the list bounds.
            int firstItem = bd.getInt("index", 0);

            adapter = new PhotoViewerAdapter(fileList, useInternet ? CloudAPI.filePath : "");
            layout.viewPager.setAdapter(adapter);
            layout.viewPager.setCurrentItem(firstItem);
            SetClick();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("filelist == null"));
            finish();
        }

    }

    private void SetClick() {
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnType == btnType_Dowload) {
                    DowloadPic();
                } else if (btnType == btnType_Delete) {
                    DeletePic();
                }
            }
        });

        layout.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void DowloadPic() {
        try {
            // The image is the view last created for this position by instantiateItem. A null
            // view, or a drawable that is null or not a BitmapDrawable, throws and falls into the
            // catch, which shows the retry toast.
            ImageView currentImg = adapter.GetCurrentImage(layout.viewPager.getCurrentItem());
            BitmapDrawable drawable = (BitmapDrawable) currentImg.getDrawable();
            Bitmap bitmap = drawable.getBitmap();

            /*
             * 儲存圖片到相簿
             */
            photoSupport.DownloadPictrueToAlbum(bitmap);
        } catch (Exception e) {
            Toasty.error(mContext, "圖片目前無法儲存，請稍後再次點擊下載").show();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void DeletePic() {
        int position = layout.viewPager.getCurrentItem();
        // Removes the entry from the shared static list, so it is gone for any later reader of
        // fileList.
        fileList.remove(position);

        if (fileList.size() > 0) {

            // Keeps the page in range. With 3 items, deleting position 2 leaves 2 items and moves
            // to position 1. Deleting position 0 stays at 0, which now shows the former second
            // item.
            if (position >= fileList.size() - 1) {
                position = fileList.size() - 1;
            }
            // A new adapter is set instead of notifying the old one, so the pages and the
            // position-keyed image map are rebuilt from the shortened list.
            adapter = new PhotoViewerAdapter(fileList, useInternet ? CloudAPI.filePath : "");
            layout.viewPager.setAdapter(adapter);
            layout.viewPager.setCurrentItem(position);
        } else {
            // Deleting the last remaining photo closes the viewer.
            finish();
        }
    }
}
