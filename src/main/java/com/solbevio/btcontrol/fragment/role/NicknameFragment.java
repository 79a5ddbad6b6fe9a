/*
 * Shows a nickname input and keeps its edit field in a static, so getNickname can be called from
 * outside the fragment. getNickname works only after onCreateView has stored the field, and it
 * reads whichever view was created last.
 */
package com.solbevio.btcontrol.fragment.role;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.edit.CustomEditText;

public class NicknameFragment extends Fragment {

    private static CustomEditText nicknameEdit;

    /**
     * Returns the field's current text, typed as Object.
     */
    public static Object getNickname() {
        return nicknameEdit.getText();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View rootView = paramLayoutInflater.inflate(R.layout.fragment_nickname, paramViewGroup, false);
        nicknameEdit = (CustomEditText) rootView.findViewById(R.id.nickname_edit);
        return rootView;
    }

}
