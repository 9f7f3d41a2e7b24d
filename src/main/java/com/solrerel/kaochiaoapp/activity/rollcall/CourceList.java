/*
 * Builds a search header above a list of roll-call courses and filters that list by course name as
 * the user types. The header row holds a spinner-style text with an arrow, a spacer and a search
 * box, and the RecyclerView is placed below that row. The owner supplies data through
 * setRollCallStructList, which keeps the source list plus a filtered copy, tmepList, that the
 * adapter is built over. Row taps are resolved against tmepList and forwarded to the
 * CourceListClick set through setCourceListClick.
 */
package com.solrerel.kaochiaoapp.activity.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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
import com.solrerel.kaochiaoapp.adapter.rollcall.CourceAdapter;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class CourceList extends FreeLayout
{
    private Context context;
    public FreeTextView spinnerTv;
    public ImageView up_down_pic;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;

    CourceAdapter courceAdapter;
    List<RollCallStruct> rollCallStructList;
    /**
     * Filtered view of rollCallStructList. The adapter is created over this list, so it is only
     * cleared and refilled in place.
     */
    List<RollCallStruct> tmepList = new ArrayList<>();
    /**
     * Stays true until the first setRollCallStructList call has created the adapter.
     */
    boolean firstIn = true;

    public CourceList(Context context)
    {
        super(context);
        this.context = context;

        init();
    }

    private void init()
    {
        LinearLayout layout = addFreeView(new LinearLayout(context), MP, 90);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        FreeLayout searchSpinner = addFreeLinearView(layout, new FreeLayout(context), 0, 90, 1);
        searchSpinner.setBackgroundResource(R.drawable.message_spinner);
        FreeTextView centerSpace = addFreeLinearView(layout, new FreeTextView(context), 0, 90, 0.2f);
        FreeLayout searchLayout = addFreeLinearView(layout, new FreeLayout(context), 0, 90, 1);

        spinnerTv = searchSpinner.addFreeView(new FreeTextView(context), MP, MP, null);
        setFreeText(spinnerTv, 19, 45, Color.BLACK, "");
        spinnerTv.setTextColor(Color.parseColor("#606060"));

        up_down_pic = searchSpinner.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        up_down_pic.setImageResource(R.drawable.arrow_down);

        searchEd = searchLayout.addFreeView(new FreeEditText(context), MP, MP);
        searchEd.setHint("課程搜尋");
        setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "課程搜尋", 45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        // The search watcher uses rollCallStructList and courceAdapter, and both are first
        // assigned in setRollCallStructList. That call must therefore happen before any text
        // reaches this field.
        searchEd.addTextChangedListener(search);

        ImageView searchImg = searchLayout.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        searchImg.setImageResource(R.drawable.btn_search);
        setMargin(searchImg, 20, 0, 0, 0);


        recyclerView = addFreeView(new RecyclerView(context), MP, WC, null, layout, new int[]{RelativeLayout.BELOW}) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView, 0, 40, 0, 0);


    }

    /**
     * The first call keeps the list, copies all of it into tmepList without applying any search
     * text, and creates the adapter and its click listener. Later calls swap the source list,
     * rerun the current search into tmepList and reuse the adapter. The list is kept by reference,
     * so edits the caller makes afterwards appear only after the next filter pass.
     */
    public void setRollCallStructList(List<RollCallStruct> rollCallStructList)
    {
        if (firstIn)
        {
            this.rollCallStructList = rollCallStructList;
            tmepList.addAll(rollCallStructList);

            courceAdapter = new CourceAdapter(mContext, tmepList);
            courceAdapter.SetItemClickListener(new RecyclerViewClickListener()
            {
                @Override
                public void onClick(int position)
                {
                    if (courceListClick!=null)
                    {
                        // position indexes the filtered list. With key "Math", the first visible
                        // row maps to the first matching course, not to the first course overall.
                        // Taps are dropped while no listener is set.
                        courceListClick.PostRollCallStruct(tmepList.get(position));
                    }
                }
            });

            recyclerView.setAdapter(courceAdapter);
            firstIn = false;
        }
        else
        {
            this.rollCallStructList = rollCallStructList;
            tmepList.clear();
            searchFunction(searchEd.getText().toString().trim());
            courceAdapter.notifyDataSetChanged();
        }
    }

    TextWatcher search = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Each keystroke refilters the whole source list and then refreshes the adapter.
            searchFunction(editable.toString().trim());
            courceAdapter.notifyDataSetChanged();
        }
    };


    /**
     * An empty key copies every course. Any other key keeps only courses whose name contains it,
     * matching case-sensitively. Example: "Eng" keeps "English 1" and drops "english 2". Callers
     * must notify the adapter afterwards, as both callers here do.
     */
    private void searchFunction(String key)
    {
        tmepList.clear();
        if (key.length() == 0)
        {
            tmepList.addAll(rollCallStructList);
        }
        else
        {

            for (RollCallStruct s : rollCallStructList)
            {
                if (s.getCourceName().contains(key))
                {
                    tmepList.add(s);
                }
            }

        }
    }

    /**
     * Receives the RollCallStruct of the tapped row, taken from the filtered list.
     */
    public interface CourceListClick
    {
        void PostRollCallStruct(RollCallStruct rollCallStruct);
    }

    CourceListClick courceListClick;

    public void setCourceListClick(CourceListClick courceListClick)
    {
        this.courceListClick = courceListClick;
    }
}
