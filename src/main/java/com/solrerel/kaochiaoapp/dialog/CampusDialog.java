/*
 * Shows a translucent full-window dialog listing the given campuses and reports a single tapped
 * campus, or a cancel, through DialogResult. The constructor builds a CampusDialogLayout at the
 * given width and offsets and attaches a CampusAdapter that reads the caller's DataList. Each
 * bound row stores its position as the text view's tag, and one shared click listener turns that
 * tag back into a DataList entry for Result. Rows whose campus name contains selectName are drawn
 * in the accent colour, and neither callback dismisses the dialog here.
 */
package com.solrerel.kaochiaoapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.dialoglayout.CampusDialogLayout;

import java.util.List;

public class CampusDialog extends Dialog {
    private String selectName;
    private Context context;
    private CampusDialogLayout layout;
    /**
     * Stored by reference; positions saved in row tags index straight into it, so it must not
     * shrink while the dialog is open.
     */
    public List<CampusInfoStruct> DataList;

    public interface DialogResult {
        public abstract void Result(CampusInfoStruct campus);
        public abstract void Cancel();
    }

    /**
     * Assigned by the caller after construction; while it is null, row and background taps are
     * ignored.
     */
    public DialogResult dialogResult;

    public CampusDialog(Context _context, String selectName ,int width, int marginLeft, int marginTop, List<CampusInfoStruct> CampusDataList) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = _context;
        this.selectName = selectName;
        DataList = CampusDataList;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        layout = new CampusDialogLayout(_context, width, marginLeft, marginTop);
        this.context = _context;
        setContentView(layout);

        layout.recyclerView.setAdapter(new CampusAdapter());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogResult != null) {
                    dialogResult.Cancel();
                }
            }
        });
    }

    public class CampusAdapter extends RecyclerView.Adapter<CampusAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            FreeTextView item;
            public LinearLayout line;

            public ViewHolder(View v) {
                super(v);
                ItemLayout itemLayout = (ItemLayout) v;
                item = itemLayout.item;
                line = itemLayout.line;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            ItemLayout cell = new ItemLayout(context);

            ViewHolder holder = new ViewHolder(cell);
            // The listener is attached once per created cell, not per bind; the position it needs
            // comes from the tag set in onBindViewHolder.
            cell.item.setOnClickListener(itemClick);
            return holder;
        }

        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position saved at bind time, so a tap on the third row has tag 2 and
                // reports DataList.get(2).
                int index = (Integer) v.getTag();
                if (dialogResult != null) {
                    dialogResult.Result(DataList.get(index));
                }
            }
        };

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int positon) {
            CampusInfoStruct campusInfoStruct = DataList.get(positon);

            holder.item.setText(campusInfoStruct.GetCampusName());

            // Substring match: with selectName "North", both "North Campus" and "Northeast" would
            // be highlighted; selectName must be non-null, since String.contains throws on null.
            if (campusInfoStruct.GetCampusName().contains(selectName)) {
                holder.item.setTextColor(Color.parseColor("#53809C"));
            } else {
                holder.item.setTextColor(Color.parseColor("#606060"));
            }
            // Set on every bind so a recycled cell reports its current position rather than the
            // one it was first bound to.
            holder.item.setTag(positon);

            // Hides the divider on the final row only; for a three-item list that is position 2.
            if (positon == DataList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return DataList.size();
        }

    }

    public class ItemLayout extends FreeLayout {
        public FreeTextView item;
        public LinearLayout line;

        public ItemLayout(Context context) {
            super(context);
            this.setFreeLayoutFW();

            // The text fills the cell and is centred, and the divider below is anchored to it.
            item = addFreeView(new FreeTextView(context), MP, MP);
            this.setFreeText(item, Gravity.CENTER, 45, Color.BLACK, "");
            setMargin(item, 0, 20, 0, 0);

            line = addFreeView(new LinearLayout(context), MP, 3, null, item, new int[]{RelativeLayout.BELOW});
            line.setBackgroundResource(R.color._606060);
            setMargin(line, 0, 20, 0, 0);
        }

    }
}
