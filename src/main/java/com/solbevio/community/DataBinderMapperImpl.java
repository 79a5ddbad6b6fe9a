/*
 * Lets the data binding runtime turn inflated views into binding objects for ten layouts of this
 * module. getLayoutId turns a root-view tag string into a layout resource id through
 * InnerLayoutIdLookup, while getDataBinder turns a resource id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP, switches on it and checks the view's tag before building the matching
 * binding class. The constants, both static tables and the switch must list the same layouts, so
 * adding one means touching all four places. collectDependencies hands the runtime one further
 * mapper.
 */
package com.solbevio.community;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solbevio.community.databinding.ActivityPunchClockBinding;
import com.solbevio.community.databinding.ActivityCollectBinding;
import com.solbevio.community.databinding.ActivityCommentBinding;
import com.solbevio.community.databinding.ActivityDopeBinding;
import com.solbevio.community.databinding.ActivityNotifyBinding;
import com.solbevio.community.FragmentMatterBinding;
import com.solbevio.community.ItemCommentBinding;
import com.solbevio.community.databinding.ItemNotifyViewBinding;
import com.solbevio.community.databinding.ActivityHomepageBinding;
import com.solbevio.community.databinding.DialogSelecteBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this class does not handle.
   */
  private static final int LAYOUT_ACTIVITYCOLLECT = 1;

  private static final int LAYOUT_ACTIVITYCOMMENT = 2;

  private static final int LAYOUT_ACTIVITYDOPE = 3;

  private static final int LAYOUT_ACTIVITYHOMEPAGE = 4;

  private static final int LAYOUT_ACTIVITYNOTIFY = 5;

  private static final int LAYOUT_ACTIVITYPUNCHCLOCK = 6;

  private static final int LAYOUT_DIALOGSELECTE = 7;

  private static final int LAYOUT_FRAGMENTMATTER = 8;

  private static final int LAYOUT_ITEMCOMMENT = 9;

  private static final int LAYOUT_ITEMNOTIFYVIEW = 10;

  // Maps layout resource ids to the local layout indices used below.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect, LAYOUT_ACTIVITYCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment, LAYOUT_ACTIVITYCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dope, LAYOUT_ACTIVITYDOPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_homepage, LAYOUT_ACTIVITYHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notify, LAYOUT_ACTIVITYNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_punch_clock, LAYOUT_ACTIVITYPUNCHCLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_selecte, LAYOUT_DIALOGSELECTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_matter, LAYOUT_FRAGMENTMATTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notify_view, LAYOUT_ITEMNOTIFYVIEW);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and an unknown tag both give 0; for example "layout/activity_dope_0" gives
    // R.layout.activity_dope, while "layout/activity_dope_1" is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_dope maps to 3 and reaches the LAYOUT_ACTIVITYDOPE case, while an
    // id missing from the table maps to 0, skips the switch and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A recognized layout whose root view has no tag is an error rather than a null result, so a
      // known layout never silently yields null here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOLLECT: {
          // Only this exact tag string is accepted; any other tag value throws
          // IllegalArgumentException naming the layout and the tag received, and every case below
          // follows the same pattern.
          if("layout/activity_collect_0".equals(tag)) {
            return new ActivityCollectBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMENT: {
          if("layout/activity_comment_0".equals(tag)) {
            return new ActivityCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOPE: {
          if("layout/activity_dope_0".equals(tag)) {
            return new ActivityDopeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dope is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGE: {
          if("layout/activity_homepage_0".equals(tag)) {
            return new ActivityHomepageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_homepage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFY: {
          if("layout/activity_notify_0".equals(tag)) {
            return new ActivityNotifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_notify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUNCHCLOCK: {
          if("layout/activity_punch_clock_0".equals(tag)) {
            return new ActivityPunchClockBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_punch_clock is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTE: {
          if("layout/dialog_selecte_0".equals(tag)) {
            return new DialogSelecteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_selecte is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMATTER: {
          if("layout/fragment_matter_0".equals(tag)) {
            return new FragmentMatterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_matter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFYVIEW: {
          if("layout/item_notify_view_0".equals(tag)) {
            return new ItemNotifyViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_notify_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because that table holds
    // only the indices 1 to 10 and each of those cases returns or throws.
    return null;
  }

  /**
   * A null or empty array gives null, a known layout whose first view has no tag throws, and every
   * other input also returns null, since no case here builds a binding from several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  // Maps generated layout tags to layout resource ids.
  private static class InnerLayoutIdLookup {
    /**
     * Capacity matches the ten entries; the keys are the same tag strings getDataBinder compares
     * against, so a tag changed in one place must change in the other.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);
    static {
      sKeys.put("layout/activity_collect_0", R.layout.activity_collect);
      sKeys.put("layout/activity_comment_0", R.layout.activity_comment);
      sKeys.put("layout/activity_dope_0", R.layout.activity_dope);
      sKeys.put("layout/activity_homepage_0", R.layout.activity_homepage);
      sKeys.put("layout/activity_notify_0", R.layout.activity_notify);
      sKeys.put("layout/activity_punch_clock_0", R.layout.activity_punch_clock);
      sKeys.put("layout/dialog_selecte_0", R.layout.dialog_selecte);
      sKeys.put("layout/fragment_matter_0", R.layout.fragment_matter);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_notify_view_0", R.layout.item_notify_view);
    }
  }
  /**
   * Builds a new one-element list on each call, holding a mapper from the base adapters library
   * alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No layout of this module binds its variables by name.
    return null;
  }
}
