/*
 * Connects ExecutionTasksActivity's addQdRec field to the add_qd_rec view, by default searching
 * the window's decor view, and nulls it on unbind. Binding fails when the view is missing or
 * mistyped, and a second unbind throws IllegalStateException.
 */
package com.talbeza.healson.linkage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

public class ExecutionTasksActivity_ViewBinding implements Unbinder {
  private ExecutionTasksActivity target;

  public ExecutionTasksActivity_ViewBinding(ExecutionTasksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExecutionTasksActivity_ViewBinding(ExecutionTasksActivity target, View source) {
    this.target = target;

    target.addQdRec = Utils.findRequiredViewAsType(source, R.id.add_qd_rec, "field 'addQdRec'", MyRecyclerview.class);
  }

  @Override
  public void unbind() {
    ExecutionTasksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addQdRec = null;
  }
}
