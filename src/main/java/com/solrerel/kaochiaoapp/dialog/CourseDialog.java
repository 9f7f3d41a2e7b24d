/*
 * Shows a translucent full-window dialog that lists the given courses by name and hands one tapped
 * course, or a cancel, to DialogResult. The constructor builds a CourseDialogLayout at the given
 * width and offsets and attaches a CourceAdapter over the caller's DataList. Binding writes each
 * row's position into its text view's tag, and a single click listener shared by all cells reads
 * that tag to pick the course passed to Result. Names containing selectName get the accent colour,
 * and neither callback dismisses the dialog here.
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
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.dialoglayout.CourseDialogLayout;

import java.util.List;

public class CourseDialog extends Dialog {
    private Context context;
    private CourseDialogLayout layout;
    /**
     * Stored by reference; indices read back from row tags point into it, so entries must stay in
     * place while the dialog is shown.
     */
    public List<CourceInfoStruct> DataList;
    /**
     * Compared by substring against each course name, so it must be non-null; more than one row
     * can be highlighted.
     */
    String selectName;

    public interface DialogResult {
        public abstract void Result(CourceInfoStruct cource);
        public abstract void Cancel();
    }

    /**
     * Assigned by the caller after construction; while it is null, taps do nothing.
     */
    public DialogResult dialogResult;

    public CourseDialog(Context _context, String selectName, int width, int marginLeft, int marginTop, List<CourceInfoStruct> CourceDataList) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);
        this.selectName = selectName;
        this.context = _context;
        this.DataList = CourceDataList;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        layout = new CourseDialogLayout(_context, width, marginLeft, marginTop);
        this.context = _context;
        setContentView(layout);

        layout.recyclerView.setAdapter(new CourceAdapter());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogResult != null) {
                    dialogResult.Cancel();
                }
            }
        });
    }

    public class CourceAdapter extends RecyclerView.Adapter<CourceAdapter.ViewHolder> {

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

            // One listener instance serves every cell, so it cannot carry a position itself and
            // relies on the tag written at bind time.
            cell.item.setOnClickListener(itemClick);

            return holder;
        }

        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a tap on the first row reads tag 0 and reports DataList.get(0).
                int index = (Integer) v.getTag();
                if (dialogResult != null) {
                    dialogResult.Result(DataList.get(index));
                }
            }
        };

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int positon) {
            CourceInfoStruct courceInfoStruct = DataList.get(positon);
            holder.item.setText(courceInfoStruct.getName());
            // A name such as "Math II" matches selectName "Math", and so would "Applied Math",
            // because contains is used instead of equals.
            if (courceInfoStruct.getName().contains(selectName)) {
                holder.item.setTextColor(Color.parseColor("#53809C"));
            } else {
                holder.item.setTextColor(Color.parseColor("#606060"));
            }
            // Rewritten on each bind so a recycled cell always maps to the course it now shows.
            holder.item.setTag(positon);

            // Only the last position hides its divider; in a five-course list that is position 4.
            if (positon == DataList.size()-1) {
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

            // The centred text fills the cell and the 3-unit divider is placed below it.
            item = addFreeView(new FreeTextView(context), MP, MP);
            this.setFreeText(item, Gravity.CENTER, 45, Color.BLACK, "");
            setMargin(item, 0, 20, 0, 0);

            line = addFreeView(new LinearLayout(context), MP, 3, null, item, new int[]{RelativeLayout.BELOW});
            line.setBackgroundResource(R.color._606060);
            setMargin(line, 0, 20, 0, 0);
        }

    }
}
