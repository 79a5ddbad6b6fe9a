package com.solbevio.btcontrol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.viewholder.TipViewHolder;

/**
 * A data-type page of the home beside the weight page. A page may hand over a tip card, which is
 * shown in its layout's R.id.type_tip.
 */
public class BaseTypefragemnt extends Fragment {

    private TipViewHolder tipHolder;

    public void setTipHolder(TipViewHolder tipHolder) {
        this.tipHolder = tipHolder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup tip = (ViewGroup) view.findViewById(R.id.type_tip);
        if (tipHolder != null && tip != null) {
            tip.addView(tipHolder.itemView);
        }
    }
}
