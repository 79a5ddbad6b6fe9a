/*
 * Shows a two-button sex choice and writes it to the public static field sex. Each click sets 1
 * for the man view or 0 for the women view and swaps both backgrounds, so exactly one shows its
 * "on" image. Until a click, sex stays at 1 and the images are whatever the layout defines.
 */
package com.solbevio.btcontrol.fragment.role;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.text.CustomTextView;

public class SexFragment extends Fragment implements View.OnClickListener {

    private CustomTextView manView;
    private CustomTextView womenView;

    /**
     * Shared by every instance and read directly by other code: 1 for man, 0 for women.
     */
    public static int sex = 1;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View rootView = paramLayoutInflater.inflate(R.layout.fragment_sex, paramViewGroup, false);
        manView = (CustomTextView) rootView.findViewById(R.id.sex_man);
        womenView = (CustomTextView) rootView.findViewById(R.id.sex_women);
        manView.setOnClickListener(this);
        womenView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View paramView) {
        // The click source is matched by identity against the two views stored in onCreateView.
        if (paramView == manView) {
            sex = 1;
            manView.setBackgroundResource(R.mipmap.role_sex_man_on);
            womenView.setBackgroundResource(R.mipmap.role_sex_women_off);
        } else if (paramView == womenView) {
            sex = 0;
            manView.setBackgroundResource(R.mipmap.role_sex_man_off);
            womenView.setBackgroundResource(R.mipmap.role_sex_women_on);
        }
    }
}
