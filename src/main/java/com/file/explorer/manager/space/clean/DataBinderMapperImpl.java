/*
 * Data binding lookup tables for the single bound layout here, activity_uninstall. Layout ids and
 * view tags resolve to ActivityUninstallBindingImpl, and the id and name tables answer the reverse
 * lookups. collectDependencies lists two library mappers to consult alongside this one.
 */
package com.file.explorer.manager.space.clean;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.file.explorer.manager.space.clean.databinding.ActivityUninstallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_ACTIVITYUNINSTALL = 1;

  /**
   * Maps the R.layout id to a local code starting at 1. SparseIntArray.get returns 0 for unknown
   * ids, and the > 0 tests below rely on that.
   */
  public static final SparseIntArray LAYOUT_CODES = new SparseIntArray(1);

  static {
    LAYOUT_CODES.put(com.file.explorer.manager.space.clean.R.layout.activity_uninstall, LAYOUT_ACTIVITYUNINSTALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids fall through to return null.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYUNINSTALL: {
          // The tag must be exactly layout/activity_uninstall_0. A view with any other tag throws
          // instead of returning null.
          if("layout/activity_uninstall_0".equals(tag)) {
            return new ActivityUninstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_uninstall is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null. No layout here has multiple root views, so even a known id
    // ends in null after the tag check, which still throws on a missing tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns 0 for a null tag or for one not in LAYOUT_IDS.
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0.
    String tmpVal = BrIdHolder.BR_NAMES.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  public static class BrIdHolder {
    public static final SparseArray<String> BR_NAMES = new SparseArray<String>(1);
    static {
      BR_NAMES.put(0, "_all");
    }
  }

  public static class LayoutIdHolder {
    public static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(1);
    static {
      LAYOUT_IDS.put("layout/activity_uninstall_0", com.file.explorer.manager.space.clean.R.layout.activity_uninstall);
    }
  }
}
