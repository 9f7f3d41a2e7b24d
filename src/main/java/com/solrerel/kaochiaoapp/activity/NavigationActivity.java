/*
 * Base activity that wraps each screen's content in a navigation drawer with a shared header bar,
 * and routes drawer menu taps to other screens. A subclass's setContentView call swaps in the
 * drawer layout, puts the header at the top and the subclass view below it, and attaches the menu
 * listener. onCreate builds the logout confirmation dialog that the logout menu item later shows.
 * onResume hides two menu entries chosen by the logged-in account type before the base resume
 * runs.
 */
package com.solrerel.kaochiaoapp.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.grades.GradesList;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.notice.Notice;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.activity.rollcall.RollCallListActivity;
import com.solrerel.kaochiaoapp.activity.stay.StayList;
import com.solrerel.kaochiaoapp.activity.system.SystemSetting;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.layout.mainform.MainFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.UserUtil;

public class NavigationActivity extends BaseActivity{
    protected String log = getClass().getSimpleName();

    protected DrawerLayout DL;
    protected NavigationView NV;
    protected Toolbar toolbar;
    private RelativeLayout RL;
    public MainFormHeaderLayout HeaderLayout;
    /**
     * Index of the menu item treated as the current screen; -1 means none, so every tap is
     * handled.
     */
    protected int CurrentMenuItem  = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(log,"NavigationActivity onCreate");
        SetQuestionDialog();
    }

    @Override
    protected void onResume() {
        // Menu positions are hard-coded indexes: account type 3 hides items 2 and 6, every other
        // case (including no saved user) hides items 3 and 5.
        Menu Menu = NV.getMenu();
        LoginBean bean = UserUtil.getUserData(mContext);
        try {
            if (bean != null && bean.getAccountType() == 3) {
                Menu.getItem(2).setVisible(false);
                Menu.getItem(6).setVisible(false);
            } else {
                Menu.getItem(3).setVisible(false);
                Menu.getItem(5).setVisible(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("LoginBean bean null "+e));
        }

        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        // The caller's view is not shown directly: it is placed inside the inflated drawer layout,
        // so subclasses get the drawer and header by calling setContentView as usual.
        DL = (DrawerLayout) getLayoutInflater().inflate(R.layout.navigation_drawer,null);
        super.setContentView(DL);
        RL=DL.findViewById(R.id.content_relative);
        NV= DL.findViewById(R.id.Left_Navigation);

        HeaderLayout=new MainFormHeaderLayout(mContext);
        // A generated id is needed so the content view below can be anchored with the BELOW rule.
        HeaderLayout.setId(ViewCompat.generateViewId());
        RelativeLayout.LayoutParams PARAMS = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        PARAMS.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RL.addView(HeaderLayout, PARAMS);
        // Runs only after NV has been found above, since the listener is attached to it.
        setUpNavigation();

        // Content fills the rest of the container, starting under the header.
        PARAMS = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        PARAMS.addRule(RelativeLayout.BELOW, HeaderLayout.getId());
        RL.addView(view, PARAMS);
    }

    private void setUpNavigation(){
        NV.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes on every tap, including taps that lead to no navigation.
                DL.closeDrawer(GravityCompat.START);//關閉抽屜
                MenuItem currentItem;
                if(CurrentMenuItem==-1){
                    currentItem=null;
                }else {
                    currentItem = NV.getMenu().getItem(CurrentMenuItem);
                }
                // Tapping the item at CurrentMenuItem does nothing; with CurrentMenuItem at -1 no
                // item matches, so every tap goes through.
                boolean CheckStatus = (item == currentItem);//判斷自選項是否已經是被選取狀態
                if (!CheckStatus) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_logout) {
                        questionDialog.ShowDialog();
                    } else if (itemId == R.id.menu_home) {
                        backHome();
                    } else if (itemId == R.id.menu_message) {
                        backMessage();
                    } else {
                        ChangeOtherView(itemId);
                    }
                }
                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });
    }

    public void DrawerOpen(){
        DL.openDrawer(GravityCompat.START);
    }
    QuestionDialog questionDialog;
    private void SetQuestionDialog(){
        questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
            @Override
            public void okClick() {
                // spInfo may not exist yet when the user confirms, so it is created on demand.
                if(spInfo==null){
                    spInfo = new SpInfo(mContext);
                }
                String fcmid = spInfo.getString("fcmid");
                String account = spInfo.getString("account");
                // The CreateToken request is sent only when a stored fcmid is non-empty; its
                // success handler is empty and logout does not wait for the response.
                if(fcmid!=null&&!fcmid.equals("")){
                    getApi().CreateToken(account,fcmid,false,new ProgressCallback(mContext,false) {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
                }
                // The header is cleared and this activity is finished while switching to the login
                // screen.
                clearHeader();
                changeViewAndFinish(LoginActivity.class);
            }

            @Override
            public void cancelClick() {

            }
        });
        questionDialog.contentTv.setText("登出後，此帳號將無法再接收到推送通知，是否確定要登出?");
        questionDialog.cancelTv.setText("不登出");
        questionDialog.okTv.setText("登出");
    }

    /**
     * backMessage runs first for every item, including ids not matched below, which get no other
     * action.
     */
    private void ChangeOtherView(int itemid){
        backMessage();
        if (itemid == R.id.menu_system) {
            // The settings screen opens without finishing this activity, unlike every other target
            // here.
            changeView(SystemSetting.class);
        } else if (itemid == R.id.menu_rollcall) {
            changeViewAndFinish(RollCallListActivity.class);
        } else if (itemid == R.id.menu_stay) {
            // The same menu entry leads to ParentStay for account type 3 and to StayList for any
            // other account or when no user is saved.
            LoginBean bean = UserUtil.getUserData(mContext);
            if(bean != null && bean.getAccountType() == 3){
                changeViewAndFinish(ParentStay.class);
            }else {
                changeViewAndFinish(StayList.class);
            }
        } else if (itemid == R.id.menu_grades) {
            changeViewAndFinish(GradesList.class);
        } else if (itemid == R.id.menu_parentgrades) {//家長成績查詢
            changeViewAndFinish(ParentGrades.class);
        } else if (itemid == R.id.menu_parentrollcall) {//家長點名查詢
            changeViewAndFinish(ParentRollCall.class);
        } else if (itemid == R.id.menu_notice) {
            changeViewAndFinish(Notice.class);
        }
    }
}
