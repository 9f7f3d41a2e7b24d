/*
 * Builds the stay-student panel: a campus spinner, three search fields for course, student and
 * stay reason, and a list below them. StayList hands it each fetched list through
 * setStaySchoolInfoStructList, and every load or keystroke reruns searchFunction, which rebuilds
 * the filtered list the adapter displays. The adapter is created on the first load and afterwards
 * only notified, because it keeps showing the same filtered list instance.
 */
package com.solrerel.kaochiaoapp.activity.stay;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter.stay.StayAdapter;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class StayStudentList extends FreeLayout {
    public FreeTextView spinnerTv;
    public ImageView up_down_pic;
    public FreeEditText courceEd;
    public FreeEditText studentEd;
    public FreeEditText noteEd;

    public RecyclerView recyclerView_stay;

    StayAdapter stayAdapter;

    /**
     * staySchoolInfoStructList holds the full data as the caller's own list object; tmepList is
     * the filtered subset and the adapter's backing list, so it is only cleared and refilled,
     * never replaced.
     */
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();
    List<StaySchoolInfoStruct> tmepList = new ArrayList<>();

    /**
     * True until the first list arrives; it decides whether setStaySchoolInfoStructList creates
     * the adapter or only notifies it.
     */
    boolean firstIn = true;

    private Context context;

    public StayStudentList(Context context)
    {
        super(context);
        setFreeLayoutFF();
        this.context = context;
        FreeLayout content = addFreeView(new FreeLayout(context), MP, WC);
        {
            // First row, 90 high, splits its width 1 : 0.2 : 1 between the campus spinner, an
            // empty spacer and the course search.
            LinearLayout topLayout = content.addFreeView(new LinearLayout(context),MP,90,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
            topLayout.setOrientation(LinearLayout.HORIZONTAL);
            topLayout.setGravity(Gravity.CENTER_VERTICAL);
            {
                FreeLayout spinnerLayout = addFreeLinearView(topLayout ,new FreeLayout(context),0,90,1);
                spinnerLayout.setBackgroundResource(R.drawable.message_spinner);
                {
                    spinnerTv = spinnerLayout.addFreeView(new FreeTextView(context),MP,MP,null);
                    setFreeText(spinnerTv, 19,45,Color.BLACK,"");
                    spinnerTv.setTextColor(Color.parseColor("#606060"));
                    up_down_pic = spinnerLayout.addFreeView(new ImageView(context),50,50,new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_RIGHT});
                    up_down_pic.setImageResource(R.drawable.arrow_down);
                }
                FreeTextView spacer1 = addFreeLinearView(topLayout ,new FreeTextView(context),0,90,0.2f);
                FreeLayout courceLayout = addFreeLinearView(topLayout ,new FreeLayout(context),0,90,1);
                {
                    courceEd = courceLayout.addFreeView(new FreeEditText(context),MP,MP);
                    setFreeEdit(courceEd,R.drawable.message_search,Color.BLACK,45,R.color._b1b1b1,"課程搜尋",45);
                    courceEd.setSingleLine(true);
                    courceEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    courceEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

                    ImageView courceSearchImg = courceLayout.addFreeView(new ImageView(context),50,50,new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_LEFT});
                    courceSearchImg.setImageResource(R.drawable.btn_search);
                    setMargin(courceSearchImg,20,0,0,0);
                }
            }
            // Second row sits below the first and splits its width the same way between student
            // search and stay reason.
            LinearLayout topLayout2 = content.addFreeView(new LinearLayout(context),MP,90,null,topLayout,new int[]{RelativeLayout.BELOW});
            topLayout2.setOrientation(LinearLayout.HORIZONTAL);
            topLayout2.setGravity(Gravity.CENTER_VERTICAL);
            setMargin(topLayout2,0,30,0,0);
            {
                FreeLayout studentLayout = addFreeLinearView(topLayout2, new FreeLayout(context), 0, 90, 1);
                {
                    studentEd = studentLayout.addFreeView(new FreeEditText(context), MP, MP);
                    setFreeEdit(studentEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "學生搜尋", 45);
                    studentEd.setSingleLine(true);
                    studentEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    studentEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

                    ImageView studentSearchImg = studentLayout.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
                    studentSearchImg.setImageResource(R.drawable.btn_search);
                    setMargin(studentSearchImg, 20, 0, 0, 0);
                }
                FreeTextView spacer2 = addFreeLinearView(topLayout2, new FreeTextView(context), 0, 90, 0.2f);
                FreeLayout noteLayout = addFreeLinearView(topLayout2, new FreeLayout(context), 0, 90, 1);
                {
                    noteEd = noteLayout.addFreeView(new FreeEditText(context), MP, MP);
                    setFreeEdit(noteEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "留校原因", 45);
                    noteEd.setSingleLine(true);
                    noteEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    noteEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

                    ImageView noteSearchImg = noteLayout.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
                    noteSearchImg.setImageResource(R.drawable.btn_search);
                    setMargin(noteSearchImg, 20, 0, 0, 0);
                }
            }
            // The list fills the remaining space below the second row.
            recyclerView_stay = content.addFreeView(new RecyclerView(context),MP,MP,null,topLayout2,new int[]{RelativeLayout.BELOW});
            {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                linearLayoutManager.setReverseLayout(false);
                recyclerView_stay.setLayoutManager(linearLayoutManager);
                recyclerView_stay.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                setMargin(recyclerView_stay,0,30,0,0);
            }
        }
        // The shared search watcher is added after all three fields exist, so a change in any one
        // of them refilters with all three current values.
        courceEd.addTextChangedListener(search);
        studentEd.addTextChangedListener(search);
        noteEd.addTextChangedListener(search);
    }

    /**
     * Both branches store the caller's list and filter it into tmepList; they differ only in
     * whether the adapter is created or just notified.
     */
    public void setStaySchoolInfoStructList(List<StaySchoolInfoStruct> list){
        if(firstIn){
            staySchoolInfoStructList = list;
            // The first load runs the filters too, so text typed before it still applies.
            searchFunction();
            // tmepList is already filled at this point, so the new adapter shows the filtered rows
            // from the start.
            stayAdapter = new StayAdapter(mContext, tmepList);
            recyclerView_stay.setAdapter(stayAdapter);
            firstIn = false;
        }else{
            staySchoolInfoStructList = list;
            searchFunction();
            stayAdapter.notifyDataSetChanged();
        }
    }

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
            // The adapter only exists once the first data has arrived
            if(stayAdapter != null)
                stayAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds tmepList from scratch: a row is kept only if it passes every non-empty filter, each
     * a case-sensitive substring test on the trimmed text, and empty filters let every row
     * through. E.g. a course filter "A" with empty student and reason fields keeps each row whose
     * course name contains "A"; three empty fields keep all rows.
     */
    private void searchFunction(){
        tmepList.clear();
        String courceSearch = courceEd.getText().toString().trim();
        String studentSearch = studentEd.getText().toString().trim();
        String noteSearch = noteEd.getText().toString().trim();
        for(StaySchoolInfoStruct temp:staySchoolInfoStructList){
            if(courceSearch.length() > 0 && temp.getCourceName().contains(courceSearch) == false)
                continue;
            if(studentSearch.length() > 0 && temp.getStudentName().contains(studentSearch) == false)
                continue;
            if(noteSearch.length() > 0 && temp.getStayNote().contains(noteSearch) == false)
                continue;
            tmepList.add(temp);
        }

    }
}
