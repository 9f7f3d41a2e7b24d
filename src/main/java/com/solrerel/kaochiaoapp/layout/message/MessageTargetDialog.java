/*
 * Builds the content of an AlertDialog where the user picks message recipients from one of three
 * groups: classes, parents or school staff. Three tab labels switch targetType and show one of
 * three stacked list layouts. Each switch clears the shared targetList and resets the selections
 * of the other two lists. Each group's data is fetched through baseActivity's API only while its
 * field is still null, parsed with Gson and handed to its layout together with targetList. When a
 * list layout reports done, targetList is rebuilt from the selected rows, the caller's
 * MessageDialogListener is notified and the dialog closes.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.activity.cource.MultipleCourceLayout;
import com.solrerel.kaochiaoapp.activity.cource.ParentLayout;
import com.solrerel.kaochiaoapp.activity.cource.StaffLayout;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.bean.ParentInfoStruct;
import com.solrerel.kaochiaoapp.bean.UserInfoStruct;
import com.solrerel.kaochiaoapp.listener.DialogClickListener;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageTargetDialog extends FreeLayout {

    /**
     * Parsed course list, null until a course response has been handled. The course layout's
     * onDone reads it directly, and the parent loader also passes it on.
     */
    private List<CourceInfoStruct> courceInfoStructList;
    private List<ParentInfoStruct> parentInfoStructList;
    private List<UserInfoStruct> userInfoStructList;
    /**
     * The caller's own list instance, assigned by reference rather than copied. onDone clears and
     * refills it in place, tab switches clear it, and each child layout receives it in init, so
     * the caller reads the chosen recipients from this same list after TargetType_Select.
     */
    private List<MessageTarget> targetList;

    Context context;
    AlertDialog alertDialog;

    FreeTextView courceTv, parentTv, staffTv;
    LinearLayout lin_cource, lin_parent, lin_staff;

    MultipleCourceLayout multipleCourceLayout;
    ParentLayout parentLayout;
    StaffLayout staffLayout;

    /**
     * Group codes written into MessageTarget.targetType and held in the targetType field; they
     * also decide which tab and list are active.
     */
    public static final int targetType_class = 1;
    public static final int targetType_parent = 2;
    public static final int targetType_school = 3;
    /**
     * Starts at the class group, matching the class tab being highlighted and the course list
     * being the only visible list after construction.
     */
    public int targetType = targetType_class;
    BaseActivity baseActivity;
    MessageDialogListener messageDialogListener;

    /**
     * Called only after targetList has been refilled by a done action, just before the dialog is
     * dismissed.
     */
    public interface MessageDialogListener {
        void TargetType_Select();
    }

    /**
     * Builds the tab row, then the three list layouts, then the dialog. alertDialog is assigned
     * last, and the cancel and done handlers dismiss it, so they depend on construction having
     * finished.
     */
    public MessageTargetDialog(Context context, BaseActivity baseActivity, List<MessageTarget> targetList,
                               MessageDialogListener messageDialogListener) {
        super(context);
        this.context = context;
        this.baseActivity = baseActivity;
        this.messageDialogListener = messageDialogListener;
        this.targetList = targetList;
        setFreeLayoutFW();

        // Course data is requested up front because the class group is the initial tab; parents
        // and staff load on the first click of their tabs.
        LoadCourceData(true);

        // Row of three tab cells across the top, each given width 0 and weight 1, so they split
        // the width equally; the list layouts are placed BELOW this row.
        LinearLayout targetBtn = addFreeView(new LinearLayout(context), MP, WC);
        targetBtn.setOrientation(LinearLayout.HORIZONTAL);
        setMargin(targetBtn, 10, 30, 10, 0);
        FreeLayout courceBtn = addFreeLinearView(targetBtn, new FreeLayout(context), 0, WC, 1f);
        FreeLayout parentBtn = addFreeLinearView(targetBtn, new FreeLayout(context), 0, WC, 1f);
        FreeLayout staffBtn = addFreeLinearView(targetBtn, new FreeLayout(context), 0, WC, 1f);

        courceTv = courceBtn.addFreeView(new FreeTextView(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        setFreeText(courceTv, Gravity.CENTER_HORIZONTAL, 55, Color.BLACK, "班級");
        // Overrides the black passed to setFreeText: blue marks the active tab and grey the
        // inactive ones, and targetClick swaps between the two.
        courceTv.setTextColor(Color.parseColor("#638FB1"));
        courceTv.setOnClickListener(targetClick);
        // A 3-unit-high underline beneath the label; only the active tab's underline is visible.
        // Tabs toggle it with INVISIBLE rather than GONE, so every cell keeps the same height and
        // the labels stay aligned.
        lin_cource = courceBtn.addFreeView(new LinearLayout(context), MP, 3, null, courceTv, new int[]{BELOW});
        lin_cource.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_cource, 0, 20, 0, 0);

        parentTv = parentBtn.addFreeView(new FreeTextView(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        setFreeText(parentTv, Gravity.CENTER_HORIZONTAL, 55, Color.BLACK, "家長");
        parentTv.setTextColor(Color.parseColor("#606060"));
        parentTv.setOnClickListener(targetClick);
        lin_parent = parentBtn.addFreeView(new LinearLayout(context), MP, 3, null, parentTv, new int[]{BELOW});
        lin_parent.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_parent, 0, 20, 0, 0);
        lin_parent.setVisibility(LinearLayout.INVISIBLE);

        staffTv = staffBtn.addFreeView(new FreeTextView(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        setFreeText(staffTv, Gravity.CENTER_HORIZONTAL, 55, Color.BLACK, "學校");
        staffTv.setTextColor(Color.parseColor("#606060"));
        staffTv.setOnClickListener(targetClick);
        lin_staff = staffBtn.addFreeView(new LinearLayout(context), MP, 3, null, staffTv, new int[]{BELOW});
        lin_staff.setBackgroundColor(Color.parseColor("#638FB1"));
        setMargin(lin_staff, 0, 20, 0, 0);
        lin_staff.setVisibility(LinearLayout.INVISIBLE);


        // The three list layouts occupy the same full-size area below the tabs. Only the one for
        // the current targetType is VISIBLE; the others are GONE.
        multipleCourceLayout = addFreeView(new MultipleCourceLayout(context, new DialogClickListener() {
            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onDone() {
                // Rebuilds the recipients from scratch, so earlier entries never linger. Example:
                // with courses A, B and C and only A and C selected, targetList ends with two
                // class targets holding A's and C's IDs and names.
                targetList.clear();
                for (CourceInfoStruct c : courceInfoStructList) {
                    if (c.select) {
                        MessageTarget target = new MessageTarget();
                        target.targetType = targetType_class;
                        target.targetID = c.getCourceID();
                        target.targetName = c.getName();
                        targetList.add(target);

                    }
                }
                messageDialogListener.TargetType_Select();
                alertDialog.dismiss();
            }
        }), MP, MP, null, targetBtn, new int[]{BELOW});
        setMargin(multipleCourceLayout, 10, 30, 10, 0);

        parentLayout = addFreeView(new ParentLayout(context, new DialogClickListener() {
            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onDone() {
                targetList.clear();
                // Unlike the course case, the selections are read from the adapter's items rather
                // than from parentInfoStructList.
                for (ParentInfoStruct c : parentLayout.parentAdapter.getItems()) {
                    if (c.select) {
                        MessageTarget target = new MessageTarget();
                        target.targetType = targetType_parent;
                        target.targetID = c.getParentInfoID();
                        target.targetName = c.getParentName();
                        targetList.add(target);
                    }
                }

                messageDialogListener.TargetType_Select();
                alertDialog.dismiss();
            }
        }, baseActivity.getApi()), MP, MP, null, targetBtn, new int[]{BELOW});
        setMargin(parentLayout, 10, 30, 10, 0);
        // Hidden until the parent tab is clicked; the staff layout below is handled the same way.
        parentLayout.setVisibility(FreeLayout.GONE);

        staffLayout = addFreeView(new StaffLayout(context, new DialogClickListener() {
            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }

            @Override
            public void onDone() {
                targetList.clear();
                for (UserInfoStruct c : staffLayout.staffAdapter.getItems()) {
                    if (c.select) {
                        MessageTarget target = new MessageTarget();
                        target.targetType = targetType_school;
                        target.targetID = c.getUserInfoID();
                        target.targetName = c.getUserName();
                        targetList.add(target);
                    }
                }

                messageDialogListener.TargetType_Select();
                alertDialog.dismiss();
            }
        }, baseActivity.getApi()), MP, MP, targetBtn, new int[]{BELOW});
        setMargin(staffLayout, 10, 30, 10, 0);
        staffLayout.setVisibility(FreeLayout.GONE);

        // The dialog wraps this whole layout as its view. It is created once here and shown again
        // by ShowDialog each time, and every cancel or done handler dismisses this same instance.
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
        dialogbuilder.setView(this);
        alertDialog = dialogbuilder.create();
    }

    /**
     * One click handler shared by all three tab labels, which it tells apart by the clicked view.
     */
    View.OnClickListener targetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First greys every label and hides every underline, then re-highlights only the
            // clicked tab, so exactly one tab looks active.
            courceTv.setTextColor(Color.parseColor("#606060"));
            parentTv.setTextColor(Color.parseColor("#606060"));
            staffTv.setTextColor(Color.parseColor("#606060"));
            lin_cource.setVisibility(INVISIBLE);
            lin_parent.setVisibility(INVISIBLE);
            lin_staff.setVisibility(INVISIBLE);

            if (v.equals(courceTv)) {
                lin_cource.setVisibility(VISIBLE);
                courceTv.setTextColor(Color.parseColor("#638FB1"));
                // Clicking the tab that is already active stops here, after the highlight, so the
                // current list, its selections and targetList are all kept.
                if (targetType == targetType_class){
                    return;
                }
                // Changing groups drops the previous group's recipients, so targetList does not
                // mix target types from a tab switch.
                targetList.clear();
                targetType = targetType_class;
                multipleCourceLayout.setVisibility(FreeLayout.VISIBLE);
                parentLayout.setVisibility(FreeLayout.GONE);
                staffLayout.setVisibility(FreeLayout.GONE);

                // Resets the other two lists' selections and their select-all labels, so going
                // back to them later starts with nothing selected.
                parentLayout.selectAllTv.setText("  全  選  ");
                if (parentLayout.parentAdapter != null)
                    parentLayout.parentAdapter.setNoSelected();
                staffLayout.selectAllTv.setText("  全  選  ");
                if (staffLayout.staffAdapter != null)
                    staffLayout.staffAdapter.setNoSelected();

                // Retries the course load only while no course response has been handled.
                if (courceInfoStructList == null) {
                    LoadCourceData(true);
                }
            } else if (v.equals(parentTv)) {
                lin_parent.setVisibility(VISIBLE);
                parentTv.setTextColor(Color.parseColor("#638FB1"));
                if (targetType == targetType_parent){
                    return;
                }
                targetList.clear();
                targetType = targetType_parent;
                multipleCourceLayout.setVisibility(FreeLayout.GONE);
                parentLayout.setVisibility(FreeLayout.VISIBLE);
                staffLayout.setVisibility(FreeLayout.GONE);

                multipleCourceLayout.selectAllTv.setText("  全  選  ");
                if (multipleCourceLayout.courceAdapter != null)
                    multipleCourceLayout.courceAdapter.setNoSelected();
                staffLayout.selectAllTv.setText("  全  選  ");
                if (staffLayout.staffAdapter != null)
                    staffLayout.staffAdapter.setNoSelected();

                // Parents are fetched on the first visit to this tab; later visits reuse the
                // stored list.
                if (parentInfoStructList == null) {
                    LoadParentData();
                }
            } else if (v.equals(staffTv)) {
                lin_staff.setVisibility(VISIBLE);
                staffTv.setTextColor(Color.parseColor("#638FB1"));
                if (targetType == targetType_school){
                    return;
                }
                targetList.clear();
                targetType = targetType_school;
                multipleCourceLayout.setVisibility(FreeLayout.GONE);
                parentLayout.setVisibility(FreeLayout.GONE);
                staffLayout.setVisibility(FreeLayout.VISIBLE);

                multipleCourceLayout.selectAllTv.setText("  全  選  ");
                if (multipleCourceLayout.courceAdapter != null)
                    multipleCourceLayout.courceAdapter.setNoSelected();
                parentLayout.selectAllTv.setText("  全  選  ");
                if (parentLayout.parentAdapter != null)
                    parentLayout.parentAdapter.setNoSelected();

                if (userInfoStructList == null) {
                    LoadStaffData();
                }
            }
        }
    };

    /**
     * Opens the dialog, first re-requesting course data if the list is still null. The request
     * completes through its callback, so the dialog can appear before the list is filled.
     */
    public void ShowDialog() {
        if (courceInfoStructList == null) {
            LoadCourceData(true);
        }
        alertDialog.show();
    }


    private void LoadCourceData(boolean isSaveData) {
        // Fetches the courses bound to the account that baseActivity reads from shared
        // preferences.
        baseActivity.getApi().GetBindingCource(baseActivity.getAccountBySp(), new ProgressCallback(context, false) {

            @Override
            public void onSuccess(Response<String> response) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<CourceInfoStruct>>() {
                    }.getType();

                    // The field is replaced before parsing. If parsing then fails, the catch
                    // leaves it as an empty list rather than null, and the null checks in
                    // ShowDialog and the tab handler do not reload it.
                    courceInfoStructList = new ArrayList<>();
                    courceInfoStructList.addAll((Collection<? extends CourceInfoStruct>) gson.fromJson(response.body(), listType));

                    // Fill in each course's campus name from the cached campus list
                    List<CampusInfoStruct> campusInfoStructList = DataUtil.getCampusList(context);
                    for (CourceInfoStruct courceInfoStruct : courceInfoStructList) {
                        for (CampusInfoStruct campusInfoStruct : campusInfoStructList) {
                            // Matches each course to its campus by ID and stops at the first hit.
                            // A course with no matching campus keeps the campusName it already
                            // had. With n courses and m campuses, this makes at most n×m
                            // comparisons.
                            if (courceInfoStruct.getCampusID() == campusInfoStruct.GetCampusID()) {
                                courceInfoStruct.campusName = campusInfoStruct.GetCampusName();
                                break;
                            }
                        }
                    }

                    multipleCourceLayout.init(courceInfoStructList, targetList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void LoadParentData() {

        // The account comes from SpInfo's "account" key here, whereas the course load uses
        // baseActivity.getAccountBySp().
        SpInfo wSp = new SpInfo(context);
        String account = wSp.getString("account");

        baseActivity.getApi().GetParentList(account, null, new ProgressCallback(context, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ParentInfoStruct>>() {
                    }.getType();

                    // As with courses, a failed parse leaves this as an empty list, so the tab's
                    // null check will not fetch again.
                    parentInfoStructList = new ArrayList<>();
                    parentInfoStructList.addAll((Collection<? extends ParentInfoStruct>) gson.fromJson(response.body(), listType));
                    // Also passes courceInfoStructList as it stands when this response arrives,
                    // which is null if no course response has been handled yet.
                    parentLayout.init(courceInfoStructList, parentInfoStructList, targetList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void LoadStaffData() {
        LoginBean loginBean = UserUtil.getUserData(context);

        // Staff are requested per campus; the logged-in user's campus ID is turned into a string
        // for the request.
        baseActivity.getApi().GetStaffAccountList(loginBean.getCampusID() + "", new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<UserInfoStruct>>() {
                    }.getType();

                    userInfoStructList = new ArrayList<>();
                    userInfoStructList.addAll((Collection<? extends UserInfoStruct>) gson.fromJson(response.body(), listType));
                    // Leave the logged-in user out of the staff list
                    LoginBean loginBean = UserUtil.getUserData(context);
                    for (UserInfoStruct us : userInfoStructList) {
                        // Removes only the first entry whose ID matches the logged-in user. The
                        // break right after remove is required, because continuing a for-each over
                        // an ArrayList after removing from it throws
                        // ConcurrentModificationException.
                        if (us.getUserInfoID() == loginBean.getUserID()) {
                            userInfoStructList.remove(us);
                            break;
                        }
                    }
                    staffLayout.init(userInfoStructList, targetList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
