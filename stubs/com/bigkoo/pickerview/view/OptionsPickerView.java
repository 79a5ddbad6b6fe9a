// Stand-in for Android-PickerView 4.x view.OptionsPickerView: a list dialog of every option triple.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private final List<String> labels = new ArrayList<>();
    private final List<int[]> options = new ArrayList<>();

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    /** Each first option with its second and third options. */
    public void setPicker(List options1, List options2, List options3) {
        for (int i = 0; i < options1.size(); i++) {
            // The nested lists are indexed with no null check, whereas the library accepts null
            // for options2 and options3 and shows fewer wheels.
            for (int j = 0; j < ((List) options2.get(i)).size(); j++) {
                for (int k = 0; k < ((List) ((List) options3.get(i)).get(j)).size(); k++) {
                    labels.add(options1.get(i) + " " + ((List) options2.get(i)).get(j) + " " + ((List) ((List) options3.get(i)).get(j)).get(k));
                    options.add(new int[]{i, j, k});
                }
            }
        }
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] o = options.get(which);
                        listener.onOptionsSelect(o[0], o[1], o[2], null);
                    }
                }).show();
    }
}
