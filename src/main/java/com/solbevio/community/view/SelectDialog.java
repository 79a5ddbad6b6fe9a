/*
 * Bottom dialog whose layout is data-bound to the dialog itself and to a list of item strings. The
 * bound handlers record a result code, 0 for sure, 1 for deny and 2 for cancel. The first two pass
 * the click on to the inherited field l when it is non-null, while cancel only dismisses. Callers
 * read the choice with getResult.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.community.R;
import com.solbevio.community.databinding.DialogSelecteBinding;

import java.util.Arrays;
import java.util.List;

public class SelectDialog extends BottomDialog {
    private List<String> items;
    private int result;
    private DialogSelecteBinding binding;

    public SelectDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_selecte, null);
        addView(view);
        binding = DataBindingUtil.bind(view);
        binding.setDialog(this);
    }

    public int getResult() {
        return result;
    }

    public void onSureClick(View view) {
        result = 0;
        if (l != null) {
            l.onClick(view);
        }
    }

    public void onDenyClick(View view) {
        result = 1;
        if (l != null) {
            l.onClick(view);
        }
    }

    public void cancelClick(View view) {
        result = 2;
        dismiss();
    }

    public void setItems(String[] items) {
        // Arrays.asList returns a fixed-size list backed by the array, then the binding receives
        // it.
        this.items = Arrays.asList(items);
        binding.setItems(this.items);
    }


}
