/*
 * Renders each reply of a message thread as a row, filling a MessageReplyAdapterLayout with the
 * replier, text, date, avatar, optional sticker, optional attachment and a read marker.
 * onCreateViewHolder builds the row and attaches click handlers once. These handler objects are
 * shared by every row, so onBindViewHolder passes each row's data to them through view tags: the
 * position on the avatar, and a {path, extension} pair on the attachment views. The attachment's
 * extension, checked against the DocumentPicker extension lists, picks both how the row shows the
 * file and what a tap opens.
 */
package com.solrerel.kaochiaoapp.adapter.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.adapter_layout.message.MessageReplyAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CampusMessageReplyStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.documentpicker.DocumentPicker;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoViewer;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyAdapter  extends RecyclerView.Adapter<MessageReplyAdapter.ViewHolder>
{
    /**
     * Holds direct references to the views of one row. The constructor casts itemView to
     * MessageReplyAdapterLayout, so it only works with views built by onCreateViewHolder; any
     * other view throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView teacherImg;
        public ImageView stickerImg;
        public ImageView msgPhizImg;
        public FreeTextView teacherTv;
        public FreeTextView msgContentTv;
        public FreeTextView msgDateTv;
        public FreeTextView studentTv;
        public ImageView replyFileImg;
        public FreeTextView replyFileNameTv;
        public FreeTextView viewVideoFlag;
        public FreeLayout fileLayout;
        public ImageView replyIsRead;
        public FreeLayout documentLayout;
        public ImageView documentImg;

        public ViewHolder(View itemView) {
            super(itemView);

            MessageReplyAdapterLayout layout = (MessageReplyAdapterLayout)itemView;
            teacherImg = layout.teacherImg;
            stickerImg = layout.stickerImg;
            msgPhizImg = layout.msgPhizImg;
            teacherTv = layout.teacherTv;
            msgContentTv = layout.msgContentTv;
            msgDateTv = layout.msgDateTv;
            studentTv = layout.studentTv;
            replyFileImg = layout.replyFileImg;
            replyFileNameTv = layout.replyFileNameTv;
            viewVideoFlag = layout.viewVideoFlag;
            fileLayout = layout.fileLayout;
            replyIsRead = layout.replyIsRead;
            documentLayout = layout.documentLayout;
            documentImg = layout.documentImg;
        }
    }

    private Context context;
    private List<CampusMessageReplyStruct> items;
    private BaseActivity baseActivity;
    DocumentPicker documentPicker;
    private RecyclerViewClickListener listener;

    /**
     * Shared by every avatar. It reads the Integer position that onBindViewHolder stored in the
     * tag and reports it to the registered listener; with no listener set, a tap does nothing.
     */
    View.OnClickListener teacherImgClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            listener.onClick((int)v.getTag());
        }
    };

    View.OnClickListener replyFileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             // The tag is the {path, extension} pair set in onBindViewHolder: data[0] is the path,
             // data[1] the extension. A file name without an extension leaves the tag "", and the
             // tap does nothing.
             if (!(v.getTag() instanceof String[]))
                 return;
             String[] data = (String[])v.getTag();
            // Image extensions open PhotoViewerActivity with a one-entry "filelist" holding the
            // path, plus the "btntype" and "useInternet" extras it reads.
            if(DocumentPicker.ImageLastNameList.contains(data[1]))//圖檔
            {
                Bundle bundle = new Bundle();
                ArrayList<String> tempList  = new ArrayList<String>();
                tempList.add(data[0]);
                bundle.putStringArrayList("filelist", tempList);
                bundle.putInt("btntype", 1);
                bundle.putBoolean("useInternet",true);
                baseActivity.changeViewWithBundle(PhotoViewerActivity.class, bundle);
            }
            else if(DocumentPicker.DocumentLastNameList.contains(data[1]))//文件檔
            {
                // The path is passed as both arguments of download.
                documentPicker.download(data[0],data[0]);
            }
            else//video
            {
                Bundle bundle = new Bundle();
                bundle.putString("filepath", data[0]);
                baseActivity.changeViewWithBundle(VideoViewer.class, bundle);
            }
        }
    };

    public MessageReplyAdapter(BaseActivity baseActivity, Context context, List<CampusMessageReplyStruct> items)
    {
        this.context = context;
        this.items = items;
        this.baseActivity = baseActivity;
        // One DocumentPicker per adapter, shared by all document taps.
        documentPicker = new DocumentPicker(baseActivity,context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageReplyAdapterLayout view = new MessageReplyAdapterLayout(context);
        ViewHolder vHolder = new ViewHolder(view);
        view.teacherImg.setOnClickListener(teacherImgClick);
        view.replyFileImg.setOnClickListener(replyFileClick);
        // Both attachment views share one handler, so the thumbnail and the document icon behave
        // the same way when tapped.
        view.documentImg.setOnClickListener(replyFileClick);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are recycled, so every tag is reset on each bind; otherwise a row without an
        // attachment could keep the previous row's path and open it.
        holder.teacherImg.setTag(position);
        holder.replyFileImg.setTag("");
        holder.documentImg.setTag("");

        CampusMessageReplyStruct struct = items.get(position);

        holder.teacherTv.setText(struct.getReplyUser());
        holder.msgContentTv.setText(struct.getReplyContent());
        holder.msgDateTv.setText(struct.getReplyDateTime());
        GlideUtil.downloadUserPic(context, holder.teacherImg, struct.getAvatarPath());
        holder.studentTv.setText(struct.getStudentName());

        if(struct.getStickerID()==null)
            holder.stickerImg.setVisibility(View.GONE);
        else
        {
            holder.stickerImg.setVisibility(View.VISIBLE);
            // The sticker ID must be a numeric string, or parseInt throws NumberFormatException.
            // The drawable is found by name, for example "7" maps to "img7"; getIdentifier returns
            // 0 when no such drawable exists.
            int stickerID = Integer.parseInt(struct.getStickerID());
            int imgID = context.getResources().getIdentifier("img" + stickerID, "drawable", context.getPackageName());
            Glide.with(context).load(imgID).into(holder.stickerImg);
        }

        // Attachment views start hidden and empty on each bind so a recycled row does not show the
        // last row's file.
        holder.fileLayout.setVisibility(View.GONE);
        holder.documentImg.setVisibility(View.GONE);
        holder.replyFileNameTv.setText("");
        String tempfilePath = struct.getFileName();

        // getFileName must not be null; an empty name means the reply has no attachment.
        if(tempfilePath.length()>0)//有檔
        {
            holder.replyFileNameTv.setText("");
            holder.viewVideoFlag.setVisibility(View.GONE);
            holder.replyFileNameTv.setVisibility(View.GONE);
            // The extension is the text after the last dot: "dir/photo.jpg" splits into
            // ["dir/photo", "jpg"], giving "jpg". For "notes", the single piece is the whole name,
            // so the tags stay "".
            String[] tempSplit =  tempfilePath.split("\\.");
            String tempLastName = tempSplit[tempSplit.length-1];

            if(tempSplit.length>1)
            {
                holder.replyFileImg.setTag(new String[]{tempfilePath, tempLastName});//圖片bind檔名
                holder.documentImg.setTag(new String[]{tempfilePath, tempLastName});//bind檔名
            }

            // Cancels any pending Glide load into this recycled view, so an earlier row's image
            // cannot arrive late and replace this one.
            Glide.with(context).clear(holder.replyFileImg);

            // Record and document files show an icon with the actual file name. Videos show a
            // thumbnail with the play flag. Anything else, including names with no extension, is
            // treated as an image.
            if (DocumentPicker.RecordLastNameList.contains(tempLastName))//record檔
            {
                holder.documentImg.setVisibility(View.VISIBLE);
                holder.replyFileNameTv.setVisibility(View.VISIBLE);
                holder.replyFileNameTv.setText(struct.getActualFileName());
                holder.documentImg.setBackgroundResource(R.drawable.message_record);
            }
            else if (DocumentPicker.DocumentLastNameList.contains(tempLastName))//文件檔
            {
                holder.documentImg.setVisibility(View.VISIBLE);
                holder.replyFileNameTv.setVisibility(View.VISIBLE);
                holder.replyFileNameTv.setText(struct.getActualFileName());
                holder.documentImg.setBackgroundResource(R.drawable.message_document);
            }
            else if (DocumentPicker.VideoLastNameList.contains(tempLastName))//影片檔
            {
                holder.fileLayout.setVisibility(View.VISIBLE);

                GlideUtil.downloadVideoUseThumbnail(context,holder.replyFileImg, tempfilePath);
                holder.viewVideoFlag.setVisibility(View.VISIBLE);
            }
            else//圖檔
            {
                holder.fileLayout.setVisibility(View.VISIBLE);
                GlideUtil.downloadUseThumbnail(context,holder.replyFileImg, tempfilePath);
            }
        }

          // The read marker is set in both branches because the view may come from a recycled row.
          if (struct.getIsReply() == true)
               holder.replyIsRead.setVisibility(View.VISIBLE);
          else
               holder.replyIsRead.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        // items must not be null; the constructor stores it as given.
        return items.size();
    }

    /**
     * The listener is read at tap time, so it can be set or replaced after rows are already bound.
     */
    public void SetItemClickListener(RecyclerViewClickListener itemClickListener)
    {
        listener = itemClickListener;
    }
}
