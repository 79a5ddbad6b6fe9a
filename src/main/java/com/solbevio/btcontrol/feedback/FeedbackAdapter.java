/*
 * Turns a list of FeedbackEntity records into rows that show each question, its time and its first
 * reply. setEntities stores the list, rebuilds the parallel QuestionItem list in buildItems, and
 * refreshes the view. getView reads only the items, while getCount and getItem read the entities,
 * so after a build both lists hold one entry per entity in the same order. The build also resets
 * every flagged entity's reply field to 0 and collects those entities in pendingReplies.
 * MyQuestionActivity writes them back to FeedbackDB on pause.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.FeedbackReplyEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    /**
     * Display rows derived from entities, index-aligned with them.
     */
    private ArrayList<QuestionItem> items = new ArrayList<>();
    private ArrayList<FeedbackEntity> entities;
    private Context context;
    /**
     * Entities whose reply field was 1 at the last build; their field has already been set to 0 in
     * memory.
     */
    private List<FeedbackEntity> pendingReplies = new ArrayList<>();

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    private void buildItems() {
        // A null or empty list returns before anything is cleared, so the previous items and
        // pending entries are kept.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        items.clear();
        pendingReplies.clear();
        for (FeedbackEntity entity : entities) {
            QuestionItem item = new QuestionItem();
            // The question time uses a pattern with year, month, day, hour and minute; the reply
            // time below drops the year.
            item.time = TimeUtil.parseTimes(entity.getTs(), "yyyy年MM月dd日 HH:mm");
            item.content = entity.getContent().trim();
            // Only a reply value of exactly 1 sets hasReply. The value is reset at once, so
            // building again from the same objects no longer marks them, and a second build finds
            // pendingReplies empty.
            boolean reply = entity.getReply() == 1;
            item.hasReply = reply;
            if (reply) {
                entity.setReply(0);
                pendingReplies.add(entity);
            }
            List<FeedbackReplyEntity> feedbackReplyEntities = entity.getReplies();
            // replied means the entity has at least one reply. Only the first reply in its list is
            // shown, along with the entity's status.
            if (feedbackReplyEntities != null && !feedbackReplyEntities.isEmpty()) {
                item.replied = true;
                item.status = entity.getStatus();
                FeedbackReplyEntity feedbackReplyEntity = feedbackReplyEntities.get(0);
                item.replyTime = TimeUtil.parseTimes(feedbackReplyEntity.getTs(), "MM月dd日 HH:mm");
                item.replyContent = feedbackReplyEntity.getContent().trim();
            }
            items.add(item);
        }
    }

    /**
     * Returns the live list, not a copy; the next build clears it.
     */
    public List<FeedbackEntity> getPendingReplies() {
        return pendingReplies;
    }

    public void setEntities(ArrayList<FeedbackEntity> entities) {
        this.entities = entities;
        buildItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        // A recycled row already carries its QuestionViewHolder in its tag, so the findViewById
        // lookups run only for newly inflated rows.
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, parent, false);
            holder.pointView = (ImageView) convertView.findViewById(R.id.my_question_point);
            holder.questionText = (CustomTextView) convertView.findViewById(R.id.my_question);
            holder.backTypeText = (CustomTextView) convertView.findViewById(R.id.my_question_back_type);
            holder.backTimeText = (CustomTextView) convertView.findViewById(R.id.my_question_back_time);
            holder.timeText = (CustomTextView) convertView.findViewById(R.id.my_question_time);
            holder.backContentText = (CustomTextView) convertView.findViewById(R.id.my_question_back_content);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        QuestionItem item = items.get(position);
        holder.timeText.setText(item.time);
        holder.questionText.setText(item.content);
        // A recycled row may still show another question's reply, so rows without a reply hide the
        // point, label and time and blank the reply text. These rows also use the smaller of the
        // two text sizes.
        if (!item.replied) {
            holder.pointView.setVisibility(View.GONE);
            holder.backTypeText.setVisibility(View.GONE);
            holder.backTimeText.setVisibility(View.GONE);
            holder.backContentText.setText("");
            holder.backContentText.setTextSize(30);
        } else {

            // hasReply only decides whether the point is shown; the reply label and time are
            // visible on every replied row.
            if (item.hasReply) {
                holder.pointView.setVisibility(View.VISIBLE);
                holder.backTypeText.setVisibility(View.VISIBLE);
                holder.backTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.pointView.setVisibility(View.GONE);
                holder.backTypeText.setVisibility(View.VISIBLE);
                holder.backTimeText.setVisibility(View.VISIBLE);
            }
            holder.backContentText.setTextSize(34);
            holder.backTimeText.setText(item.replyTime);
            holder.backContentText.setText(item.replyContent);
        }

        return convertView;
    }

    private class QuestionViewHolder {
        ImageView pointView;
        CustomTextView backTypeText;
        CustomTextView questionText;
        CustomTextView backTimeText;
        CustomTextView backContentText;
        CustomTextView timeText;
    }

    /**
     * A precomputed row for one entity: formatted times, trimmed texts, and the two reply flags
     * that getView branches on.
     */
    class QuestionItem {
        public boolean hasReply;
        public boolean replied;
        public String time;
        public String content;
        public String status;
        public String replyTime;
        public String replyContent;
    }
}
