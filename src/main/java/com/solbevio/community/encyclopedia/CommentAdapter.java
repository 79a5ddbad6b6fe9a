/*
 * Backs a ListView of comments on a push, each row showing the commenter's avatar, nickname, text
 * and time. The list can be replaced, extended with later pages at the end, or given a new comment
 * at the top.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null until a list is given; getCount then reports zero and addComment creates a list.
     */
    private ArrayList<AcommentInfo> comments;

    public CommentAdapter(Context context, ArrayList<AcommentInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    public AcommentInfo getComment(int position) {
        return comments.get(position);
    }

    public ArrayList<AcommentInfo> getComments() {
        return comments;
    }

    /**
     * Inserts at index 0 so a newly posted comment appears first, above the pages already loaded.
     */
    public void addComment(AcommentInfo acomment) {
        if (comments == null) {
            comments = new ArrayList<AcommentInfo>();
        }
        comments.add(0, acomment);
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<AcommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the end; the current list must already be non-null.
     */
    public void addComments(ArrayList<AcommentInfo> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        // On first use it inflates the row and caches its views in the tag; a recycled view reuses
        // that tag instead of looking the views up again.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_web_comment_list_item, parent, false);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.find_web_comment_img);
            holder.nameView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_name);
            holder.contentView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_content);
            holder.timeView = (CustomTextView) convertView.findViewById(R.id.find_web_comment_time);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() instanceof CommentHolder) {
                holder = (CommentHolder) convertView.getTag();
            }
        }

        holder.nameView.setText(comments.get(position).getCommenter_nickname());
        holder.contentView.setText(comments.get(position).getContent());
        // Formats the timestamp with a month-and-day pattern taken from string resources.
        holder.timeView.setText(TimeUtil.parseTimes(comments.get(position).getTs(), context.getString(R.string.time_month_day_style)));
        ImageLoad.setIcon(context, holder.avatar, comments.get(position).getCommenter_icon(), R.mipmap.default_head_image);
        return convertView;
    }


    /**
     * Holds one row's views so recycled rows skip findViewById.
     */
    private class CommentHolder {
        CircleImageView avatar;
        CustomTextView nameView, contentView, timeView;
    }
}
