/*
 * Shows campus messages in a list that can carry an optional header view at the top and an
 * optional footer view at the bottom, both supplied by the caller. When a header is present,
 * message positions are shifted by one, and getItemViewType, getItemCount, the click handler and
 * onBindViewHolder all apply that same offset. Binding fills the teacher, title, content, date,
 * unread and reply markers, then shows one attachment layout chosen from the first file's type and
 * the file count. SetNewData appends a page with a ranged insert notification, SetReFlash replaces
 * everything, and DiffCallBack compares message lists by id and reply count.
 */
package com.solrerel.kaochiaoapp.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.message.MessageListAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CampusMessageFileStruct;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private Context context;
    /**
     * The same list object the caller passed in. SetNewData and SetReFlash modify it in place, so
     * the caller's list changes as well.
     */
    private List<CampusMessageStruct> items;

    private MessageListClickListener listener;

    public interface MessageListClickListener {
        void MessageClick(CampusMessageStruct campusMessageStruct);
    }

    /**
     * The position is looked up at tap time. A lookup outside the list is caught: it shows a
     * warning toast and is reported to Crashlytics, so the tap does not throw.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RecyclerView recyclerView = (RecyclerView) v.getParent();
            int position = recyclerView.getChildAdapterPosition(v);
            if (mHeaderView != null) position--; //因為有加入 Header之後 要少一個資料 否則 index out of bound

            try {
                CampusMessageStruct campusMessageStruct = items.get(position);
                // The lookup runs even when no listener is set, so an out-of-range position is
                // still reported.
                if (listener != null)
                    listener.MessageClick(campusMessageStruct);
            }catch (Exception err){
                Toasty.warning(context, "取不到資料，請重新整理頁面", Toast.LENGTH_LONG).show();
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("MessageListAdapter 107 "+ err));
            }

        }
    };

    /**
     * These values are returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder. The header or footer type is returned only when the matching view is
     * non-null.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的

    public static final int TYPE_FOOTER = 1;  // 说明是带有Footer的

    //normal
    public static final int TYPE_NORMAL = 2;
    /**
     * When non-null, the header takes the first adapter position and the footer takes the last.
     * Each view is wrapped as is in its own holder.
     */
    private View mHeaderView;
    private View mFooterView;

    private List<CampusMessageFileStruct> fileList;

    public MessageListAdapter(Context context, List<CampusMessageStruct> items) {
        this.context = context;
        this.items = items;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The field is set before the notification, so the count and view types that RecyclerView
     * reads afterwards already include the header at position 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Because the field is set first, getItemCount already includes the footer, so getItemCount()
     * - 1 is the footer's own position. For example, 10 messages plus a header and footer give 11.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Fast path for the plain list. Otherwise the first and last positions are checked: with 5
        // messages and both views, position 0 is the header, 6 is the footer, and 1 to 5 are
        // messages.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the caller's views directly and get no click handler;
        // only message rows receive viewClick.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }

        MessageListAdapterLayout messageListAdapterLayout = new MessageListAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(messageListAdapterLayout);
        messageListAdapterLayout.setOnClickListener(viewClick);

        return viewHolder;
    }

    /**
     * 参数position代表的是当前item的位置。
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind, and their holders keep every field null.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        // Converts the adapter position to a list index. The footer needs no adjustment because it
        // sits after the last message.
        int newPosition = position;
        if (mHeaderView != null)
            newPosition = position - 1;


        // Below, every attachment container is hidden before the branches switch on the one
        // needed, because a recycled holder may still show the layout of its previous message.
        CampusMessageStruct campusMessageStruct = items.get(newPosition);
        //隱藏所有文件
        holder.oneFileLayout.setVisibility(View.GONE);
        holder.twoFileLayout.setVisibility(View.GONE);
        holder.manyFileLayout.setVisibility(View.GONE);
        holder.documentLayout_1.setVisibility(View.GONE);
        holder.documentLayout_2.setVisibility(View.GONE);
        holder.documentLayout_3.setVisibility(View.GONE);
        holder.threeFileLayout_1.setVisibility(View.GONE);
        holder.threeFileLayout_2.setVisibility(View.GONE);


        //顯示頭像
        GlideUtil.downloadUserPic(context, holder.teacherImg, campusMessageStruct.getCurrentAvatar());

        //老师
        holder.teacherTv.setText(campusMessageStruct.getCreateUser());

        //主題
        holder.msgTitleTv.setText(campusMessageStruct.getTitle());

        //message 內容
        holder.msgContentTv.setText(campusMessageStruct.getMessageContent());

        //时间
        holder.msgDateTv.setText(campusMessageStruct.getReserveDateTime());

        //未讀標記
        if (campusMessageStruct.getIsRead()) {
            holder.unReadImg.setVisibility(View.INVISIBLE);
        } else {
            holder.unReadImg.setVisibility(View.VISIBLE);
        }

        // SpInfo is created on every bind to read the stored accountType. Only for type 3 with
        // getIsOwnerRead true is the reply area hidden; every other combination shows the reply
        // count.
        SpInfo spInfo = new SpInfo(context);
        int accountType = spInfo.getInt("accountType");
        if (accountType == 3 && campusMessageStruct.getIsOwnerRead()) {
            holder.msgReplyTvLayout.setVisibility(View.INVISIBLE); //已點選了不顯示
        } else {
            holder.msgReplyTvLayout.setVisibility(View.VISIBLE);//回復人數
            holder.msgReplyTv.setText(campusMessageStruct.getReplyCount());
        }

        //檔案
        int fileCount = campusMessageStruct.getFileList().size();
        // Only the first file's type decides the layout, so a mixed set of attachments is shown as
        // that type. The fileList field is overwritten by each bind that has files and is read
        // only within this method.
        if (fileCount > 0) {
            fileList = campusMessageStruct.getFileList();

            //檔案類型 1:文件 2影片 3語音 4:圖片
            int fileType = fileList.get(0).getFileType();

            // Documents get up to three rows, one per file, each showing the actual file name;
            // files past the third are not shown.
            if (fileType == 1) {
                //文件
                if (fileCount >= 1) {
                    holder.documentLayout_1.setVisibility(View.VISIBLE);
                    holder.document_1.setBackgroundResource(R.drawable.message_document);
                    holder.document_1_InfoTv.setText(fileList.get(0).getActualFileName());
                }
                if (fileCount >= 2) {
                    holder.documentLayout_2.setVisibility(View.VISIBLE);
                    holder.document_2_InfoTv.setText(fileList.get(1).getActualFileName());
                }
                if (fileCount >= 3) {
                    holder.documentLayout_3.setVisibility(View.VISIBLE);
                    holder.document_3_InfoTv.setText(fileList.get(2).getActualFileName());
                }
            } else if (fileType == 2) {
                //影片
                holder.oneFileLayout.setVisibility(View.VISIBLE);
                // Video gets one thumbnail from the first file with a play symbol laid over it;
                // any further files are not shown.
                holder.oneTv.setVisibility(View.VISIBLE);
                holder.oneTv.setText("▶"); //填播放符號
                GlideUtil.downloadVideoUseThumbnail(context, holder.oneImg, fileList.get(0).getFileName());
            } else if (fileType == 3) {
                //语音 以文件方式顯示
                holder.documentLayout_1.setVisibility(View.VISIBLE);
                // Voice reuses the first document row with the record icon, and it shows
                // getFileName rather than getActualFileName.
                holder.document_1.setBackgroundResource(R.drawable.message_record);
                holder.document_1_InfoTv.setText(fileList.get(0).getFileName());
            } else if (fileType == 4) {
                //圖片
                //依圖片數目顯示對應的layout
                if (fileCount == 1) {
                    // Images get a layout matched to one, two or three files. The oneTv overlay is
                    // hidden here because the single-image layout shares it with the video case.
                    holder.oneFileLayout.setVisibility(View.VISIBLE);
                    holder.oneTv.setVisibility(View.GONE);
                    GlideUtil.downloadUseThumbnail(context, holder.oneImg, fileList.get(0).getFileName());
                } else if (fileCount == 2) {
                    holder.twoFileLayout.setVisibility(View.VISIBLE);

                    GlideUtil.downloadUseThumbnail(context, holder.twoImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(context, holder.twoImg_2, fileList.get(1).getFileName());

                } else if (fileCount == 3) {
                    // Three images use both rows of the three-image layout: two on the first row
                    // and the third on the second.
                    holder.threeFileLayout_1.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(context, holder.threeImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(context, holder.threeImg_2, fileList.get(1).getFileName());
                    holder.threeFileLayout_2.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(context, holder.threeImg_3, fileList.get(2).getFileName());
                } else {
                    // Four or more images: the first two go in the top row of the three-image
                    // layout and the third and fourth go in the many layout. For example, 7 files
                    // show four thumbnails and the text +3.
                    holder.threeFileLayout_1.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(context, holder.threeImg_1, fileList.get(0).getFileName());
                    GlideUtil.downloadUseThumbnail(context, holder.threeImg_2, fileList.get(1).getFileName());

                    holder.manyFileLayout.setVisibility(View.VISIBLE);
                    GlideUtil.downloadUseThumbnail(context, holder.manyImg_3, fileList.get(2).getFileName());
                    GlideUtil.downloadUseThumbnail(context, holder.manyImg_4, fileList.get(3).getFileName());

                    if (fileCount > 4) {
                        holder.manyTv.setVisibility(View.VISIBLE);
                        holder.manyTv.setText("+" + (fileCount - 4));
                    } else {
                        holder.manyTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for each non-null header or footer, so 8 messages with both views give
        // 10.
        if (mHeaderView == null && mFooterView == null) {
            return items.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return items.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return items.size() + 1;
        } else {
            return items.size() + 2;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        //老师
        public ImageView teacherImg;
        public FreeTextView teacherTv;

        //標題
        public FreeTextView msgTitleTv;

        //message本文
        public FreeTextView msgContentTv;

        //新增圖片的Layout
        public FreeLayout oneFileLayout;
        public LinearLayout twoFileLayout;
        public LinearLayout threeFileLayout_1;
        public LinearLayout threeFileLayout_2;
        public LinearLayout manyFileLayout;

        public ImageView msgPhizImg;

        //時間
        public FreeTextView msgDateTv;
        //是否已讀
        public ImageView unReadImg;

        //回覆
        public FreeTextView msgReplyTv;


        //回覆layout
        public FreeLayout msgReplyTvLayout;

        //文件一
        public FreeLayout documentLayout_1;
        //文件二
        public FreeLayout documentLayout_2;
        //文件三
        public FreeLayout documentLayout_3;
        //文件一文字
        public FreeTextView document_1_InfoTv;
        //文件二文字
        public FreeTextView document_2_InfoTv;
        //文件三文字
        public FreeTextView document_3_InfoTv;

        //one
        public ImageView oneImg;
        //two
        public ImageView twoImg_1;
        public ImageView twoImg_2;

        //three
        public ImageView threeImg_1;
        public ImageView threeImg_2;
        public ImageView threeImg_3;

        //many
        public ImageView manyImg_3;
        public ImageView manyImg_4;

        //文件圖示
        public ImageView document_1;
        public ImageView document_2;
        public ImageView document_3;

        //播放符號
        public FreeTextView oneTv;

        //多個顯示+的TEXTVIEW
        public FreeTextView manyTv;

        /**
         * Header and footer holders return before the cast and keep every field null, which is why
         * onBindViewHolder skips them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }

            if (itemView == mFooterView) {
                return;
            }

            MessageListAdapterLayout messageListAdapterLayout = (MessageListAdapterLayout) itemView;

            teacherImg = messageListAdapterLayout.teacherImg;
            teacherTv = messageListAdapterLayout.teacherTv;
            msgTitleTv = messageListAdapterLayout.msgTitleTv;
            msgContentTv = messageListAdapterLayout.msgContentTv;
            msgDateTv = messageListAdapterLayout.msgDateTv;
            msgPhizImg = messageListAdapterLayout.msgPhizImg;
            unReadImg = messageListAdapterLayout.unReadImg;
            msgReplyTv = messageListAdapterLayout.msgReplyTv;
            oneFileLayout = messageListAdapterLayout.oneFileLayout;
            twoFileLayout = messageListAdapterLayout.twoFileLayout;
            threeFileLayout_1 = messageListAdapterLayout.threeFileLayout_1;
            threeFileLayout_2 = messageListAdapterLayout.threeFileLayout_2;
            manyFileLayout = messageListAdapterLayout.manyFileLayout;
            msgReplyTvLayout = messageListAdapterLayout.msgReplyTvLayout;
            documentLayout_1 = messageListAdapterLayout.documentLayout_1;
            documentLayout_2 = messageListAdapterLayout.documentLayout_2;
            documentLayout_3 = messageListAdapterLayout.documentLayout_3;
            document_1_InfoTv = messageListAdapterLayout.document_1_InfoTv;
            document_2_InfoTv = messageListAdapterLayout.document_2_InfoTv;
            document_3_InfoTv = messageListAdapterLayout.document_3_InfoTv;
            oneImg = messageListAdapterLayout.oneImg;
            twoImg_1 = messageListAdapterLayout.twoImg_1;
            twoImg_2 = messageListAdapterLayout.twoImg_2;
            threeImg_1 = messageListAdapterLayout.threeImg_1;
            threeImg_2 = messageListAdapterLayout.threeImg_2;
            threeImg_3 = messageListAdapterLayout.threeImg_3;
            manyImg_3 = messageListAdapterLayout.manyImg_3;
            manyImg_4 = messageListAdapterLayout.manyImg_4;
            document_1 = messageListAdapterLayout.document_1;
            document_2 = messageListAdapterLayout.document_2;
            document_3 = messageListAdapterLayout.document_3;
            oneTv = messageListAdapterLayout.oneTv;
            manyTv = messageListAdapterLayout.manyTv;
        }
    }

    /**
     * Read on every tap, so the listener can be replaced or cleared at any time.
     */
    public void SetItemClickListener(MessageListClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加数据
     *
     * @param newDatas
     */
    public void SetNewData(List<CampusMessageStruct> newDatas) {
        // The count is read before the append; without the footer it is the first adapter
        // position after the old data.
        int position = mFooterView == null ? getItemCount() : getItemCount() - 1;

        // The new items go after the existing ones. With a footer, the inserted range starts at
        // the footer's old position and the footer moves down by newDatas.size().
        items.addAll(newDatas);
        //数据更新之后，调用 notifyItemRangeInserted刷新新增的view
        notifyItemRangeInserted(position, newDatas.size());
    }

    /**
     * Clears and refills the shared list, then redraws every row, because no mapping between old
     * and new positions is computed here.
     */
    public void SetReFlash(List<CampusMessageStruct> newDatas) {
        items.clear();
        items.addAll(newDatas);
        //数据更新之后，调用 notifyDataSetChanged刷新全部的view
        notifyDataSetChanged();
    }

    /**
     * Compares two message lists for DiffUtil.calculateDiff. Its positions are indices into those
     * lists, so a header offset must be applied by whoever dispatches the result.
     */
    public class DiffCallBack extends DiffUtil.Callback {

        private List<CampusMessageStruct> mOldDatas;
        private List<CampusMessageStruct> mNewDatas;

        public DiffCallBack(List<CampusMessageStruct> mOldDatas, List<CampusMessageStruct> mNewDatas) {
            this.mOldDatas = mOldDatas;
            this.mNewDatas = mNewDatas;
        }

        //老数据集size
        @Override
        public int getOldListSize() {
            // A null list counts as empty; the same holds for the new list.
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        //新数据集size
        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }


        //List中的某两个数据是否表示同一个Item，这里我们判断id是否相等
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            CampusMessageStruct oldCampusMessageStruct = mOldDatas.get(oldItemPosition);
            CampusMessageStruct newCampusMessageStruct = mNewDatas.get(newItemPosition);
            // Two entries count as the same item when their message ids match, whatever their
            // content.
            return oldCampusMessageStruct.getCampusMessageID() == newCampusMessageStruct.getCampusMessageID();
        }

        //两个实体类的对象比较数据
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            CampusMessageStruct oldCampusMessageStruct = mOldDatas.get(oldItemPosition);
            CampusMessageStruct newCampusMessageStruct = mNewDatas.get(newItemPosition);

            // Only the reply count is compared, so a change in title, content, read state or
            // attachments alone does not mark the row as changed.
            if (!oldCampusMessageStruct.getReplyCount().equals(newCampusMessageStruct.getReplyCount())) {
                return false;
            }

            return true;
        }
    }
}
