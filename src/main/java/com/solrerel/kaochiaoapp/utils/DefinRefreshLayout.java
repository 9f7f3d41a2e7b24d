/*
 * Sets up a pull-to-refresh layout with a classic header and footer, Chinese status text and a
 * "last updated" label. The static block rewrites the library's static text fields, so once this
 * class loads the text changes for every ClassicsHeader and ClassicsFooter in the process. Both
 * constructors run Init, which configures scrolling, creates the header and footer and registers a
 * listener. The listener refreshes the label while the header is pulled and stamps the time when a
 * header refresh finishes.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

public class DefinRefreshLayout extends SmartRefreshLayout {
    private Context context;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;

    static {
        //改變預設中文
        ClassicsHeader.REFRESH_HEADER_PULLING = "拉動重整";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsHeader.REFRESH_HEADER_RELEASE = "鬆開重整列表";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在重整";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在重整";


        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = " ";

        ClassicsFooter.REFRESH_FOOTER_RELEASE = "鬆開重整列表";
        ClassicsFooter.REFRESH_FOOTER_PULLING = "";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING  = "";
        ClassicsFooter.REFRESH_FOOTER_LOADING  = "正在載入";
        ClassicsFooter.REFRESH_FOOTER_FINISH  = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED  = "";



    }

    /**
     * Wall-clock millis of the last finished header refresh, first set in Init; getUpdateSpacing
     * measures from it.
     */
    private long lastUpdataTime = 0;

    public DefinRefreshLayout(Context context) {
        super(context);
        Init(context);
    }

    public DefinRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }


    void Init(Context context) {

        setEnableAutoLoadMore(false);//是否啓用列表惯性滑動到底部時自動加載更多 ; true: 滑動列表時，自動加載更多
        setEnableOverScrollBounce(false);//是否啓用越界迴彈
        setEnableOverScrollDrag(false);//是否啓用越界拖動
        // At 0.5 the shown drag is half the real finger drag.
        setDragRate(0.5f);//顯示拖動高度/真實拖動高度
        setEnableLoadMoreWhenContentNotFull(true);//是否在列表不滿一頁時候開啓上拉加載功能

        markUpdataTime();
        this.context = context;
        classicsHeader = new ClassicsHeader(context);
        setRefreshHeader(classicsHeader);
        classicsFooter = new ClassicsFooter(context);
        setRefreshFooter(classicsFooter);
        // onMultiListener is a field initializer, which runs after super() and before the
        // constructor calls Init, so it is already assigned here.
        setOnMultiListener(onMultiListener);
    }

    OnMultiListener onMultiListener = new OnMultiListener() {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            // Recomputes the label on every header move, so the minutes shown are current while
            // the user pulls.
            classicsHeader.setLastUpdateText(getUpdateSpacing());
        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {
            // Runs whether the refresh succeeded or failed, since success is not checked.
            markUpdataTime();
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {


        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

        }
    };

    public void markUpdataTime() {
        lastUpdataTime = System.currentTimeMillis();

    }

    public String getUpdateSpacing() {
        // Integer division truncates to whole minutes: 150000 ms gives 150 s, then 2 minutes;
        // 59000 ms gives 0 and shows the just-now text.
        Long spaceTime = (System.currentTimeMillis() - lastUpdataTime) / 1000 / 60;
        if (spaceTime < 1) {
            return "上次更新時間：剛剛";
        } else {
            return "上次更新時間：" + spaceTime + "分鐘前";
        }
    }
}
