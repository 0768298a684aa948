/*
 * Binds the three TextViews of a collector list row in the ButterKnife way. The constructor looks
 * up the required views by id in the source view and stores them in the row's fields. unbind
 * clears them and the target, and a second unbind throws. The one-argument form uses the row
 * itself as the source view.
 */
package com.draradex.solarmantool.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draradex.solarmantool.R;

public class DataloggerListActivity$LvItem_ViewBinding implements Unbinder {
  private DataloggerListActivity.LvItem target;

  public DataloggerListActivity$LvItem_ViewBinding(DataloggerListActivity.LvItem target) {
    this(target, target);
  }

  public DataloggerListActivity$LvItem_ViewBinding(DataloggerListActivity.LvItem target,
      View source) {
    this.target = target;

    target.tvSn = Utils.findRequiredViewAsType(source, R.id.sn, "field 'tvSn'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.ip, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.mac, "field 'tvMac'", TextView.class);
  }

  @Override
  public void unbind() {
    DataloggerListActivity.LvItem target = this.target;
    // Guards against unbinding twice, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSn = null;
    target.tvIp = null;
    target.tvMac = null;
  }
}
