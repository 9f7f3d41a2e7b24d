/*
 * Shows a translucent full-window dialog listing four fixed roll-call states, lets the user toggle
 * any number of them, and reports each change through the DialogResult listener. The constructor
 * fills DataList, builds a CampusDialogLayout at the given width and offsets, and attaches an
 * ItemAdapter to its RecyclerView. The adapter draws each row with ItemLayout and reads and writes
 * the caller's selectList directly. Each tap on a row flips that state in selectList, redraws
 * every row and passes the same list object to Result, while a tap on the layout's own listener
 * calls Cancel; neither callback dismisses the dialog here.
 */
package com.solrerel.kaochiaoapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.dialoglayout.CampusDialogLayout;

import java.util.ArrayList;
import java.util.List;

public class CallRollStateDialog extends Dialog {
    private Context context;
    private CampusDialogLayout layout;
    /**
     * Fixed row labels: their count sets the row count and their last index decides which row
     * hides its divider, and their order must match the switch in onBindViewHolder.
     */
    public List<String> DataList=new ArrayList<>();
    /**
     * The caller's list, stored by reference and edited in place by row taps, so it must be
     * non-null and support add and remove; after a tap the caller sees the change in its own list
     * as well as in the Result argument.
     */
    public List<String> selectList;

    public interface DialogResult {
        public abstract void Result(List<String> selectList);
        public abstract void Cancel();
    }

    /**
     * Assigned by the caller after construction; while it is null, taps still toggle the selection
     * but nothing is reported, and background taps do nothing.
     */
    public CallRollStateDialog.DialogResult dialogResult;

    public CallRollStateDialog(Context _context, int width, int marginLeft, int marginTop, List<String> selectList) {
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);

        this.context = _context;
        this.selectList=selectList;

        DataList.add("未到");
        DataList.add("遲到");
        DataList.add("事假");
        DataList.add("病假");

        // Lets the window extend outside the normal screen limits, so the translucent layout is
        // not clipped to the usual window bounds.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        layout = new CampusDialogLayout(_context, width, marginLeft, marginTop);
        this.context = _context;
        setContentView(layout);

        // Kept in a field because each row's click handler calls notifyDataSetChanged on it to
        // refresh every row's highlight after a toggle.
        itemAdapter = new ItemAdapter();

        layout.recyclerView.setAdapter(itemAdapter);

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
            public ImageView checkImg;
            public FreeLayout content;
            public LinearLayout line;

            public ViewHolder(View v) {
                super(v);
                ItemLayout itemLayout = (ItemLayout) v;
                item = itemLayout.item;
                checkImg = itemLayout.checkImg;
                line = itemLayout.line;
                content = itemLayout.content;

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            ItemLayout cell = new ItemLayout(context);

            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int positon) {
            // Reset first because holders are recycled; without it a check mark from a previously
            // bound selected row would stay visible.
            holder.checkImg.setVisibility(View.INVISIBLE);
            // The label comes from the position, not from DataList, so the two must stay in the
            // same order; for example position 1 shows the second label, and the test below checks
            // that text against selectList.
            switch (positon){
                case 0:
                    holder.item.setText("未到");
                    break;
                case 1:
                    holder.item.setText("遲到");
                    break;
                case 2:
                    holder.item.setText("事假");
                    break;
                case 3:
                    holder.item.setText("病假");
                    break;
            }
            // Selection is matched by exact label text, so entries in selectList must equal the
            // labels; a selected row gets the accent colour and a visible check mark.
            if (selectList.contains(holder.item.getText().toString())) {
                holder.item.setTextColor(Color.parseColor("#53809C"));
                holder.checkImg.setVisibility(View.VISIBLE);
            } else {
                holder.item.setTextColor(Color.parseColor("#606060"));
            }

            // With four labels only position 3 hides its divider, so no line is drawn under the
            // last row.
            if (positon == DataList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Toggle the tapped state in the selection and report the updated list
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemName = holder.item.getText().toString();
                    if (selectList.contains(itemName)) {
                        selectList.remove(itemName);
                    }
                    else{
                        selectList.add(itemName);
                    }
                    // Rebinds all rows so colours and check marks follow the new selection before
                    // the listener is told.
                    itemAdapter.notifyDataSetChanged();
                    if (dialogResult != null) {
                        dialogResult.Result(selectList);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return DataList.size();
        }

    }

    ItemAdapter itemAdapter;

    public class ItemLayout extends FreeLayout {
        public FreeTextView item;
        public FreeLayout content;
        public ImageView checkImg;
        public LinearLayout line;

        public ItemLayout(Context context) {
            super(context);
            this.setFreeLayoutFW();

            content = addFreeView(new FreeLayout(context), MP, WC);
            setMargin(content,0,20,0,0);
            // The 40 by 40 check mark sits 200 units from the left and is vertically centred, with
            // the label 20 units to its right; INVISIBLE still takes space, so labels line up
            // whether or not the mark shows.
            checkImg =content.addFreeView(new ImageView(context),40,40,new int[]{RelativeLayout.CENTER_VERTICAL});
            checkImg.setBackgroundResource(R.drawable.rollcall_state_check);
            setMargin(checkImg,200,0,0,0);

            item = content.addFreeView(new FreeTextView(context), MP, WC,
                    new int[]{RelativeLayout.CENTER_VERTICAL}, checkImg, new int[]{RelativeLayout.RIGHT_OF});
            this.setFreeText(item, Gravity.LEFT, 45, Color.BLACK, "");
            setMargin(item, 20, 0, 0, 0);

            // A 3-unit-high divider anchored below the content row, whose visibility
            // onBindViewHolder sets per position.
            line = addFreeView(new LinearLayout(context), MP, 3, null, content, new int[]{RelativeLayout.BELOW});
            line.setBackgroundResource(R.color._606060);
            setMargin(line, 0, 20, 0, 0);
        }

    }


}
