/*
 * Builds the list for ClassifyAdapter from the R.array.bpress_levels names. It makes one
 * BGlucoseHelpEntity per name and adds no header strings, so every row shows both its title and
 * its content.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;

import java.util.ArrayList;
import java.util.List;

/** The blood pressure levels with the systolic and diastolic values each starts at. */
public class ClassifyAdapter2 extends ClassifyAdapter {

    public ClassifyAdapter2(Context context) {
        super(context, levels(context));
    }

    private static List<Object> levels(Context context) {
        String[] names = context.getResources().getStringArray(R.array.bpress_levels);
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            BGlucoseHelpEntity level = new BGlucoseHelpEntity();
            level.setTitle(names[i]);
            // The first level uses bpressBelow with the index 1 thresholds, because it ends where
            // level 1 begins. Each later level i uses bpressFrom with index i. For example, three
            // names use SYS_FROM/DIA_FROM indexes 1, 1 and 2. Both arrays need at least as many
            // entries as there are names.
            level.setContent(i == 0
                    ? context.getString(R.string.bpressBelow, (Object) AddBloodUtilis.SYS_FROM[1], AddBloodUtilis.DIA_FROM[1])
                    : context.getString(R.string.bpressFrom, (Object) AddBloodUtilis.SYS_FROM[i], AddBloodUtilis.DIA_FROM[i]));
            levels.add(level);
        }
        return levels;
    }
}
