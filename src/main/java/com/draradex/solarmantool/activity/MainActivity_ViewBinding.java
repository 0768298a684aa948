/*
 * Binds two views of MainActivity so clicks on either one call onViewClicked, and unbind removes
 * both listeners and drops the references.
 */
package com.draradex.solarmantool.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.solarmantool.R;

/**
 * Butter Knife binding that sends the clicks of both buttons to onViewClicked and clears them on
 * unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View viewGetPwd;

  private View viewReload;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout.
    viewGetPwd = Utils.findRequiredView(source, R.id.getPwd, "method 'onViewClicked'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    viewGetPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewReload = Utils.findRequiredView(source, R.id.reload, "method 'onViewClicked'");
    viewReload.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    viewGetPwd.setOnClickListener(null);
    viewGetPwd = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
  }
}
