/*
 * Shows a translucent full-window dialog listing preference strings and reports the tapped one, or
 * a cancel, through DialogResult. The constructor builds a PreferenceDialogLayout at the given
 * width and offsets and attaches an ItemAdapter over the caller's list. Unlike the other list
 * dialogs here, rows carry no position tag: the shared click listener returns the text of the
 * tapped view. Rows containing selectName are drawn in the accent colour, and neither callback
 * dismisses the dialog here.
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
import com.solrerel.kaochiaoapp.dialoglayout.PreferenceDialogLayout;

import java.util.List;

public class PreferenceDialog extends Dialog {
    private Context context;
    private PreferenceDialogLayout layout;
    /**
     * Stored by reference and read by position on each bind; only its strings, never its indices,
     * reach the listener.
     */
    private List<String> DataList;
    /**
     * Matched by substring against each entry, so it must be non-null and can highlight several
     * rows.
     */
    private String selectName;

    public interface DialogResult {
        public abstract void Result(String preference);
        public abstract void Cancel();
    }

    /**
     * Assigned by the caller after construction; while it is null, taps are ignored.
     */
    public DialogResult dialogResult;

    public PreferenceDialog(Context _context, String selectName ,int width, int marginLeft, int marginTop, List<String> dataList) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = _context;
        this.selectName = selectName;
        this.DataList = dataList;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        layout = new PreferenceDialogLayout(_context, width, marginLeft, marginTop);
        this.context = _context;
        setContentView(layout);

        layout.recyclerView.setAdapter(new ItemAdapter());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogResult != null) {
                    dialogResult.Cancel();
                }
            }
        });
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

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

            // One listener for all cells works without tags because the tapped view's own text is
            // the result.
            cell.item.setOnClickListener(itemClick);

            return holder;
        }

        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogResult != null) {
                    // Reports the label as shown, so the value handed back is exactly the string
                    // bound from DataList.
                    dialogResult.Result(((FreeTextView)v).getText().toString());
                }
            }
        };

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int positon) {
            String preference = DataList.get(positon);
            holder.item.setText(preference);
            // With selectName "Dark", both "Dark" and "Dark blue" would take the accent colour.
            if (preference.contains(selectName)) {
                holder.item.setTextColor(Color.parseColor("#53809C"));
            } else {
                holder.item.setTextColor(Color.parseColor("#606060"));
            }
            // Hides the divider under the final entry only; for two entries that is position 1.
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

            // The centred text fills the cell, and the divider below it is anchored to this view.
            item = addFreeView(new FreeTextView(context), MP, MP);
            this.setFreeText(item, Gravity.CENTER, 45, Color.BLACK, "");
            setMargin(item, 0, 20, 0, 0);

            line = addFreeView(new LinearLayout(context), MP, 3, null, item, new int[]{RelativeLayout.BELOW});
            line.setBackgroundResource(R.color._606060);
            setMargin(line, 0, 20, 0, 0);
        }

    }
}
