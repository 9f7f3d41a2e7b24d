/*
 * Shows roll-call records in a list filtered by course text, student text and a set of status
 * checkboxes. The constructor builds two search rows, a hidden row of four checkboxes and a
 * RecyclerView. It then wires both text fields and all four checkboxes to one shared filter,
 * searchFunction. That filter rebuilds tmepList from studentRollCallStructList in place, and the
 * adapter is built over tmepList, so a notify after each filter shows the result. The adapter
 * exists only after the first call to setStudentRollCallStructList, and every listener notifies
 * it.
 */
package com.solrerel.kaochiaoapp.activity.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.rollcall.NotArrivedAdapter;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.dialog.CallRollStateDialog;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class NotArriveList extends FreeLayout {
    public FreeTextView spinnerTv;
    public ImageView up_down_pic;
    public FreeEditText courceEd;
    public RecyclerView recyclerView_notArrive;
    public CheckBox ck2,ck3,ck4,ck5;
    public FreeTextView stateTv;
    public FreeEditText studentEd;
    public ImageView up_down_pic_state;

    public Context context;

    /**
     * Created once, on the first setStudentRollCallStructList call, over tmepList; later calls
     * only notify it.
     */
    NotArrivedAdapter notArrivedAdapter;

    /**
     * Unfiltered source rows; the setter replaces this reference rather than copying into it.
     */
    List<StudentRollCallStruct> studentRollCallStructList = new ArrayList<>();
    /**
     * Filtered rows the adapter displays; searchFunction clears and refills this same list, so the
     * adapter never needs a new reference.
     */
    List<StudentRollCallStruct> tmepList = new ArrayList<>();

    /**
     * Picks adapter creation on the first setter call and refiltering on every later one.
     */
    boolean firstIn = true;

    public NotArriveList(Context context) {
        super(context);
        setFreeLayoutFF();
        this.context = context;

        FreeLayout mainLayout = addFreeView(new FreeLayout(context), MP, WC);

        //上半區
        LinearLayout top = mainLayout.addFreeView(new LinearLayout(context), MP, 90, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);

        //課程搜尋 spinner

        FreeLayout cource = addFreeLinearView(top, new FreeLayout(context), 0, 90, 6.3f);
        cource.setBackgroundResource(R.drawable.message_spinner);
        FreeTextView courceSpace = addFreeLinearView(top, new FreeTextView(context), 0, 90, .2f);
        FreeLayout courceEditText = addFreeLinearView(top, new FreeLayout(context), 0, 90, 3.5f);

        spinnerTv = cource.addFreeView(new FreeTextView(context), MP, MP, null);

        setFreeText(spinnerTv, Gravity.LEFT | Gravity.CENTER_VERTICAL, 45, Color.BLACK, "");
        spinnerTv.setTextColor(Color.parseColor("#606060"));

        up_down_pic = cource.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down);

        courceEd = courceEditText.addFreeView(new FreeEditText(context), MP, MP);
        setFreeEdit(courceEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "課程搜尋", 45);
        courceEd.setSingleLine(true);
        courceEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        courceEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        ImageView btnSearch = courceEditText.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        btnSearch.setImageResource(R.drawable.btn_search);

        setMargin(btnSearch, 20, 0, 0, 0);

        //中半區
        LinearLayout mid = mainLayout.addFreeView(new LinearLayout(context), MP, 90, null, top, new int[]{RelativeLayout.BELOW});
        mid.setOrientation(LinearLayout.HORIZONTAL);
        mid.setGravity(Gravity.CENTER_VERTICAL);
        setMargin(mid, 0, 30, 0, 0);


        //狀態搜尋 spinner
        FreeLayout state = addFreeLinearView(mid, new FreeLayout(context), 0, 90, 6.3f);
        state.setBackgroundResource(R.drawable.message_spinner);

        stateTv = state.addFreeView(new FreeTextView(context), MP, MP);

        setFreeText(stateTv, Gravity.LEFT | Gravity.CENTER_VERTICAL, 45, Color.BLACK, "未到、遲到、病假、事假");
        stateTv.setTextColor(Color.parseColor("#606060"));

        up_down_pic_state = state.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        up_down_pic_state.setImageResource(R.drawable.arrow_down);

        FreeTextView stateSpace = addFreeLinearView(mid, new FreeTextView(context), 0, 90, .2f);

        FreeLayout studentEditText = addFreeLinearView(mid, new FreeLayout(context), 0, 90, 3.5f);
        studentEd = studentEditText.addFreeView(new FreeEditText(context), MP, MP);
        setFreeEdit(studentEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "學生搜尋", 45);
        studentEd.setSingleLine(true);
        studentEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        studentEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

        ImageView btnSearch1 = studentEditText.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        btnSearch1.setImageResource(R.drawable.btn_search);

        setMargin(btnSearch1, 20, 0, 0, 0);

        //下半區-CheckBox
        LinearLayout downBox = mainLayout.addFreeView(new LinearLayout(context), MP, WC, null, top, new int[]{RelativeLayout.BELOW});
        downBox.setOrientation(LinearLayout.HORIZONTAL);
        downBox.setVisibility(GONE);
        // ck2 to ck5 stand for roll-call status 2 to 5 (未到, 遲到, 病假, 事假) in searchFunction. Keep
        // the labels, the dialog strings and the IDs in step.
        ck2 = addFreeLinearView(downBox, new CheckBox(context), 0, WC, 1f);
        ck2.setText("未到");
        ck2.setTextSize(16F);
        // All four start checked, so the first filter admits statuses 2 to 5, matching the default
        // text of stateTv.
        ck2.setChecked(true);


        ck3 = addFreeLinearView(downBox, new CheckBox(context), 0, WC, 1f);
        ck3.setText("遲到");
        ck3.setTextSize(16F);
        ck3.setChecked(true);

        ck4 = addFreeLinearView(downBox, new CheckBox(context), 0, WC, 1f);
        ck4.setText("病假");
        ck4.setTextSize(16F);
        ck4.setChecked(true);

        ck5 = addFreeLinearView(downBox, new CheckBox(context), 0, WC, 1f);
        ck5.setText("事假");
        ck5.setTextSize(16F);
        ck5.setChecked(true);

        //下半區-Recycler
        recyclerView_notArrive = mainLayout.addFreeView(new RecyclerView(context), MP, MP, null, mid, new int[]{RelativeLayout.BELOW});
        recyclerView_notArrive.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_notArrive.setOverScrollMode(OVER_SCROLL_NEVER);
        setMargin(recyclerView_notArrive, 0, 30, 0, 0);

        //搜尋功能
        courceEd.addTextChangedListener(search);
        studentEd.addTextChangedListener(search);

        //狀態搜尋的CheckBox事件
        ck2.setOnCheckedChangeListener(checkedChangeListener);
        ck3.setOnCheckedChangeListener(checkedChangeListener);
        ck4.setOnCheckedChangeListener(checkedChangeListener);
        ck5.setOnCheckedChangeListener(checkedChangeListener);


        stateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns up while the dialog is open; Cancel turns it back down.
                up_down_pic_state.setImageResource(R.drawable.arrow_up);
                // The dialog is seeded with the labels of the currently checked boxes, so it opens
                // showing the current selection.
                List<String> checkBoxNameList = new ArrayList<>();

                if(ck2.isChecked())
                    checkBoxNameList.add("未到");
                if(ck3.isChecked())
                    checkBoxNameList.add("遲到");
                if(ck4.isChecked())
                    checkBoxNameList.add("病假");
                if(ck5.isChecked())
                    checkBoxNameList.add("事假");

                CallRollStateDialog callRollStateDialog = new CallRollStateDialog(context,645,30,815,checkBoxNameList);
                callRollStateDialog.dialogResult = new CallRollStateDialog.DialogResult() {
                    @Override
                    public void Result(List<String> stateList) {
                        // setChecked fires checkedChangeListener only for boxes whose state
                        // changes, so the filter may run several times here; the explicit call
                        // below still refilters when nothing changed.
                        ck2.setChecked(stateList.contains("未到"));
                        ck3.setChecked(stateList.contains("遲到"));
                        ck4.setChecked(stateList.contains("病假"));
                        ck5.setChecked(stateList.contains("事假"));

                        // Joins the chosen labels with "、", adding no separator after the last,
                        // e.g. ["未到","病假"] gives "未到、病假"; an empty list gives empty text.
                        StringBuilder sb = new StringBuilder();
                        int i=0;
                        for (String state:stateList) {
                            sb.append(state);
                            if(i != stateList.size()-1)
                                sb.append("、");
                            i++;
                        }
                        stateTv.setText(sb.toString());
                        searchFunction();
                        notArrivedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void Cancel() {
                        up_down_pic_state.setImageResource(R.drawable.arrow_down);
                        callRollStateDialog.dismiss();
                    }
                };

                callRollStateDialog.show();
            }
        });
    }



    /**
     * The first call shows the given list whole, without applying the filters, until the next
     * filter event; every later call refilters the new list at once.
     */
    public void setStudentRollCallStructList(List<StudentRollCallStruct> studentRollCallStructList) {
        if(firstIn) {
            // The caller's list is kept by reference, so later changes to it appear at the next
            // filter run.
            this.studentRollCallStructList = studentRollCallStructList;

            // Copied into tmepList rather than shared, since searchFunction clears tmepList and
            // must not empty the source.
            tmepList.addAll(this.studentRollCallStructList);
            notArrivedAdapter = new NotArrivedAdapter(mContext, tmepList);
            recyclerView_notArrive.setAdapter(notArrivedAdapter);

            firstIn = false;
        }
        else {
            this.studentRollCallStructList = studentRollCallStructList;
            searchFunction();
            notArrivedAdapter.notifyDataSetChanged();
        }

    }

    //課程名、學生名搜尋
    TextWatcher search = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            searchFunction();
            notArrivedAdapter.notifyDataSetChanged();
        }
    };

    //CheckBox改變事件
    CheckBox.OnCheckedChangeListener checkedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            searchFunction();
            notArrivedAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Clears tmepList, collects status IDs 2 to 5 from the checked boxes, then keeps each record
     * that passes all three tests in source order. Example: course text "數學", empty student text,
     * ck2 and ck4 checked; a record with course "高一數學" and status 4 is kept, one with status 3 is
     * dropped.
     */
    private void searchFunction(){
        //計算被選中幾個
        tmepList.clear();

        List<Integer> stateIDList = new ArrayList<>();
        if(ck2.isChecked())
            stateIDList.add(2);
        if(ck3.isChecked())
            stateIDList.add(3);
        if(ck4.isChecked())
            stateIDList.add(4);
        if(ck5.isChecked())
            stateIDList.add(5);

        // With no box checked the list stays empty, so unchecking all four shows nothing.
        if(stateIDList.size() == 0) return;

        // Trimming makes whitespace-only input count as empty, which turns that filter off.
        String courceName = courceEd.getText().toString().trim();
        String studentName = studentEd.getText().toString().trim();


        for (StudentRollCallStruct studentRollCallStruct:studentRollCallStructList) {
            //課程搜尋
            if(courceName != null && !courceName.equals("") && courceName.length()>0){
                // contains is a plain case-sensitive substring match, so part of a course name is
                // enough.
                if(!studentRollCallStruct.getCourceName().contains(courceName))
                    continue;
            }
            //學生姓名搜尋
            if(studentName != null && !studentName.equals("") && studentName.length()>0){
                if(!studentRollCallStruct.getStudentName().contains(studentName))
                    continue;
            }
            //狀態搜尋
            if(!stateIDList.contains(studentRollCallStruct.getRollCallStatus()))
                continue;

            tmepList.add(studentRollCallStruct);
        }
    }
}
