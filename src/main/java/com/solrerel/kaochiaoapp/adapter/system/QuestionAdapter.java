/*
 * Feeds a list of QuestionStruct items into a RecyclerView, with one QuestionAdapterLayout row per
 * item showing that item's question title. All rows share one click handler. It asks the
 * RecyclerView for the tapped row's adapter position and passes that number to the listener given
 * to SetItemClickListener. That setter has to run before the first tap, because the handler calls
 * the listener directly.
 */
package com.solrerel.kaochiaoapp.adapter.system;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.system.QuestionAdapterLayout;
import com.solrerel.kaochiaoapp.api.model.QuestionStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private List<QuestionStruct> items;
    private Context context;

    public QuestionAdapter(Context context, List<QuestionStruct> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionAdapterLayout layout = new QuestionAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(layout);
        // Attached once when a row is created, not on each bind, so recycled rows keep it and no
        // position is fixed at creation.
        layout.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.question.setText(items.get(position).getQuestionTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row is a direct child of the RecyclerView, so the parent cast holds and the
            // position is read at tap time.
            listener.onClick(((RecyclerView) v.getParent()).getChildAdapterPosition(v));
        }
    };

    private RecyclerViewClickListener listener;

    public void SetItemClickListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeTextView question;

        public ViewHolder(View itemView) {
            super(itemView);
            question = ((QuestionAdapterLayout) itemView).question;
        }
    }
}
