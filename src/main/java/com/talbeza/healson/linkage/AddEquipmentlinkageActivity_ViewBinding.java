/*
 * Binds AddEquipmentlinkageActivity's views to its fields. The constructor finds each required id
 * in the source view, casts it and stores it on the target. It gives the two condition TextViews
 * and the two add ImageViews a DebouncingOnClickListener that forwards to target.onViewClicked.
 * Those four views are also kept here so that unbind can remove their listeners after clearing
 * every target field.
 */
package com.talbeza.healson.linkage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class AddEquipmentlinkageActivity_ViewBinding implements Unbinder {
  private AddEquipmentlinkageActivity target;

  private View addAllTiaojianView;

  private View oneTiaojianView;

  private View tjAddView;

  private View dzAddView;

  public AddEquipmentlinkageActivity_ViewBinding(AddEquipmentlinkageActivity target) {
    // Uses the activity window's decor view as the root in which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public AddEquipmentlinkageActivity_ViewBinding(final AddEquipmentlinkageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, so the layout must contain all six bound
    // ids.
    view = Utils.findRequiredView(source, R.id.add_all_tiaojian, "field 'addAllTiaojian' and method 'onViewClicked'");
    target.addAllTiaojian = Utils.castView(view, R.id.add_all_tiaojian, "field 'addAllTiaojian'", TextView.class);
    addAllTiaojianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_one_tiaojian, "field 'addOneTiaojian' and method 'onViewClicked'");
    target.addOneTiaojian = Utils.castView(view, R.id.add_one_tiaojian, "field 'addOneTiaojian'", TextView.class);
    oneTiaojianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_tj_add, "field 'addTjAdd' and method 'onViewClicked'");
    target.addTjAdd = Utils.castView(view, R.id.add_tj_add, "field 'addTjAdd'", ImageView.class);
    tjAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The recycler views get no click listener here; their swipe-menu listeners are set in the
    // activity's onCreate.
    target.addTjRec = Utils.findRequiredViewAsType(source, R.id.add_tj_rec, "field 'addTjRec'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_dz_add, "field 'addDzAdd' and method 'onViewClicked'");
    target.addDzAdd = Utils.castView(view, R.id.add_dz_add, "field 'addDzAdd'", ImageView.class);
    dzAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.addDzRec = Utils.findRequiredViewAsType(source, R.id.add_dz_rec, "field 'addDzRec'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    AddEquipmentlinkageActivity target = this.target;
    // unbind can run only once: the first call nulls target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addAllTiaojian = null;
    target.addOneTiaojian = null;
    target.addTjAdd = null;
    target.addTjRec = null;
    target.addDzAdd = null;
    target.addDzRec = null;

    addAllTiaojianView.setOnClickListener(null);
    addAllTiaojianView = null;
    oneTiaojianView.setOnClickListener(null);
    oneTiaojianView = null;
    tjAddView.setOnClickListener(null);
    tjAddView = null;
    dzAddView.setOnClickListener(null);
    dzAddView = null;
  }
}
