/*
 * Binds StartConditionActivity's recycler view from a root view, which by default is the decor
 * view. unbind clears the field and throws if it is called a second time.
 */
package com.talbeza.healson.linkage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class StartConditionActivity_ViewBinding implements Unbinder {
  private StartConditionActivity target;

  public StartConditionActivity_ViewBinding(StartConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartConditionActivity_ViewBinding(StartConditionActivity target, View source) {
    this.target = target;

    // Throws with the field name if the layout lacks add_qd_rec or the view there is not a
    // MyRecyclerview.
    target.addQdRec = Utils.findRequiredViewAsType(source, R.id.add_qd_rec, "field 'addQdRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    StartConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addQdRec = null;
  }
}
