package com.draradex.solarmantool.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.solarmantool.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Butter Knife binding that fills the screen's pull-to-refresh list and clears it on unbind.
 */
public class DataloggerListActivity_ViewBinding implements Unbinder {
  private DataloggerListActivity target;

  public DataloggerListActivity_ViewBinding(DataloggerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataloggerListActivity_ViewBinding(DataloggerListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a PullToRefreshListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    DataloggerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
