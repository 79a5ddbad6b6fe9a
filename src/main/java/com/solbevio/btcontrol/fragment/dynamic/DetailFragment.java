/*
 * Base fragment for the report detail screens: it inflates one shared layout and offers helpers
 * that subclasses call to fill the titles, the progress bar and a mood tip. The view references
 * live in a holder created in onCreateView. Every helper dereferences that holder, so they must
 * run after the view exists, which is why subclasses call them from onActivityCreated or
 * onViewCreated.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.view.WeightParamProgressView;
import com.solbevio.view.text.CustomTextView;

public class DetailFragment extends Fragment {
    private DetailViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_detail,container,false);
        viewHolder = new DetailViewHolder(this);
        viewHolder.progressView = (WeightParamProgressView) contentView.findViewById(R.id.detail_standard_progress);
        viewHolder.mood = (ImageView) contentView.findViewById(R.id.detail_mood);
        viewHolder.standardTip = (CustomTextView) contentView.findViewById(R.id.detail_standard_tip);
        viewHolder.name = (CustomTextView) contentView.findViewById(R.id.detail_name);
        viewHolder.nameExplain = (CustomTextView) contentView.findViewById(R.id.detail_name_explain);
        return contentView;
    }

    protected WeightParamProgressView getProgressView() {
        return viewHolder.progressView;
    }

    /**
     * Delegates to the UnitUtil instance for the current activity, so the fragment must be
     * attached when this is called.
     */
    protected String formatValue(float value, String valueUnit, byte scale) {
        return UnitUtil.getInstance(getActivity()).formatValue(value, valueUnit, scale);
    }

    /**
     * Hides the mood icon and the progress pointer and replaces the tip with the empty-report
     * text; the titles and bar bounds set earlier are left in place.
     */
    public void showEmptyState() {
        viewHolder.mood.setVisibility(View.INVISIBLE);
        viewHolder.standardTip.setText(R.string.reportDetailEmpty);
        viewHolder.progressView.setPosinVisibility(View.INVISIBLE);
    }

    protected void showStatusTip(int icon, String message) {
        viewHolder.mood.setImageResource(icon);
        viewHolder.standardTip.setText(message);
    }

    protected void setTitles(String name, String explain) {
        viewHolder.name.setText(name);
        viewHolder.nameExplain.setText(explain);
    }
}
