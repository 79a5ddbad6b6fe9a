/*
 * Notices screen: onCreate inflates activity_notify through data binding and gives its recycler
 * view a vertical list layout and a new NotifyAdapter. onBackClike, given the clicked view,
 * finishes the activity.
 */
package com.solbevio.community.home.notify;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.community.R;
import com.solbevio.community.databinding.ActivityNotifyBinding;
import com.solbevio.community.home.notify.tag.NotifyAdapter;

/** The notices screen that DopeActivity's notify entry opens: NotifyAdapter's rows. */
public class NotifyActivity extends DragActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout as the content view and returns the generated binding, whose
        // recyclerView field is the list.
        ActivityNotifyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_notify);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new NotifyAdapter());
    }

    public void onBackClike(View view) {
        finish();
    }
}
