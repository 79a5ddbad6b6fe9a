/*
 * Feeds a fixed four-row list from titleIds: a title row per string id and a grey spacer for the 0
 * entry. setHasReply stores the flag and redraws, and getView shows the red point only on the
 * my-questions row.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

/**
 * Rows of the feedback and help screen: send feedback, a separator (0), my questions (with the
 * dot of an unseen reply) and the FAQ page, in the positions FeedbackAndHelpActivity opens.
 */
public class FeedbackHelpAdapter extends BaseAdapter {
    /**
     * Order matters: the position of each row is the position the screen opens it by, and 0 marks
     * the spacer.
     */
    private int[] titleIds = new int[]{R.string.feedbackWrite, 0, R.string.feedbackMine, R.string.feedbackCommon};
    private Context context;
    private boolean hasReply;

    public FeedbackHelpAdapter(Context context) {
        this.context = context;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
        // Redraws the rows so the point appears or disappears at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        return titleIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The spacer is built anew each time and convertView is never reused, so rows of both
        // kinds can't be mixed up.
        if (titleIds[position] == 0) {
            View separator = new View(context);
            separator.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
            separator.setBackgroundColor(Color.rgb(240, 240, 245));
            return separator;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        view.findViewById(R.id.item_setting_head_image).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.item_setting_head_name)).setText(titleIds[position]);
        view.findViewById(R.id.item_setting_head_point).setVisibility(
                titleIds[position] == R.string.feedbackMine && hasReply ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
