/*
 * A thin subclass of FragmentListAdapter whose constructor forwards the manager and fragments
 * unchanged, leaving every paging decision to the parent class.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbevio.btcontrol.adapter.FragmentListAdapter;

import java.util.List;

/** The category pages, one fragment each. */
public class TypePagerAdapter extends FragmentListAdapter {

    public TypePagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager, fragments);
    }
}
