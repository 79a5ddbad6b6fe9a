/*
 * Shows weight records as checkable rows and keeps each row's checked flag in checkedStates, a
 * list held index-aligned with entities. setEntities resets every flag to false, setAllChecked
 * sets them all, and each checkbox listener updates its own flag. getSelectedEntities rebuilds
 * selectedEntities from the flags, and removeSelected deletes the entities whose ids match that
 * list. removeSelected therefore acts on whatever the last getSelectedEntities call collected.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightTmpEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 选择体重记录的Adapter
 */
public class WeightAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<WeightTmpEntity> entities;
    /**
     * One flag per entity at the same index; flags are added, cleared and removed together with
     * entities.
     */
    private ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    /**
     * Filled only by getSelectedEntities and handed out by reference, so a caller's copy is
     * cleared and refilled on the next call.
     */
    ArrayList<WeightTmpEntity> selectedEntities = new ArrayList<WeightTmpEntity>();

    public WeightAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        viewHolder = createWeightViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeightViewHolder rvVH = (WeightViewHolder) holder;
        bindItem(rvVH, position);

    }

    public WeightViewHolder createWeightViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(
                R.layout.matching_recyclerview_item, parent, false);
        return new WeightViewHolder(v);
    }

    /**
     * Flags [true, false, true] yield entities 0 and 2, in list order.
     */
    public ArrayList<WeightTmpEntity> getSelectedEntities() {
        selectedEntities.clear();
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(i)) {
                    selectedEntities.add(entities.get(i));
                }
            }
        }
        return selectedEntities;
    }

    public void bindItem(WeightViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setEntities(ArrayList<WeightTmpEntity> entities) {
        this.entities = entities;
        // Every new list starts fully unchecked; a null list leaves no flags and zero rows.
        checkedStates.clear();
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                checkedStates.add(false);
            }
        }
        notifyDataSetChanged();
    }

    //是否全选
    public void setAllChecked(boolean isChecked) {
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.set(i, isChecked);
            }
        }
        // Rebinds all rows so their checkboxes show the new flags.
        notifyDataSetChanged();
    }

    //删除选中
    public void removeSelected() {
        for (int i = 0; i < selectedEntities.size(); i++) {
            for (int j=0;j<entities.size();j++) {
                // Each match removes the entity and its flag at the same index, which keeps the
                // two lists aligned.
                if (selectedEntities.get(i).getId() == entities.get(j).getId()) {
                    entities.remove(j);
                    checkedStates.remove(j);
                    notifyItemRemoved(j);
                    // Removing index 1 of 5 leaves 4 entities, so positions 1 to 3 are refreshed.
                    // Rebinding them gives their listeners the new indices they capture.
                    notifyItemRangeChanged(j, entities.size() - j);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    class WeightViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView dateText;
        TextView timeText;
        TextView weightText;
        CheckBox checkBox;

        public WeightViewHolder(View view) {
            super(view);
            // The holder takes its own context from the view and passes it to StandardUtil when
            // formatting the weight.
            context = view.getContext();
            dateText = (TextView) view.findViewById(R.id.dateText);
            timeText = (TextView) view.findViewById(R.id.timeText);
            weightText = (TextView) view.findViewById(R.id.weightText);
            checkBox = (CheckBox) view.findViewById(R.id.weightCheckbox);
        }

        public void bind(final int position) {
            final WeightTmpEntity entity = entities.get(position);
            String date = entity.getWeight_time();
            if (date != null) {
                // Expects a date part and a time part separated by a space; the first part goes to
                // dateText and the second to timeText.
                String[] str = date.split(" ");
                dateText.setText(str[0]);
                timeText.setText(str[1]);
            }
            // 复用的视图仍带着旧位置的监听，先移除再设置选中状态
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedStates.get(position));
            weightText.setText(StandardUtil.getWeightExchangeValueforVer2(context, entity.getWeight(), entity.getScaleweight(), entity.getScaleproperty()));

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // This only records the flag; selectedEntities stays unchanged until
                    // getSelectedEntities runs.
                    checkedStates.set(position, isChecked);
                }
            });

        }
    }

}
