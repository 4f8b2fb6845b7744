/*
 * Connects BottomBleDeviceActivity to its layout for ButterKnife. The constructor looks up each
 * annotated view by id under a source view and stores it in the activity's field. It also gives
 * each of the six section containers a debouncing click listener that forwards to onViewClicked.
 * unbind reverses this by nulling every field and removing those listeners; it works once per
 * binding and throws when the target is already cleared.
 */
package com.talbeza.healson.bledevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbeza.health.R;

public class BottomBleDeviceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private BottomBleDeviceActivity target;

  /**
   * Each clickable container is kept here so unbind can still remove its listener after the
   * activity's fields are cleared.
   */
  private View view7f0900ab;

  private View view7f0900a4;

  private View view7f0900a1;

  private View view7f09009e;

  private View view7f0900ae;

  private View view7f0900a7;

  /**
   * Binds against the activity's window decor view, so the content view must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  public BottomBleDeviceActivity_ViewBinding(BottomBleDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType and findRequiredView fail when an id is missing under source or the
   * view has another type; the quoted text names the field in that failure.
   */
  public BottomBleDeviceActivity_ViewBinding(final BottomBleDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.bbleStepTime = Utils.findRequiredViewAsType(source, R.id.bble_step_time, "field 'bbleStepTime'", TextView.class);
    target.bbleStepStep = Utils.findRequiredViewAsType(source, R.id.bble_step_step, "field 'bbleStepStep'", TextView.class);
    // Each container is looked up once, cast into its field, remembered for unbind and given a
    // listener; DebouncingOnClickListener ignores a repeat tap that arrives before the first is
    // handled, so one tap opens one detail screen.
    view = Utils.findRequiredView(source, R.id.bble_step_bg, "field 'bbleStepBg' and method 'onViewClicked'");
    target.bbleStepBg = Utils.castView(view, R.id.bble_step_bg, "field 'bbleStepBg'", LinearLayout.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bbleHeartrateTime = Utils.findRequiredViewAsType(source, R.id.bble_heartrate_time, "field 'bbleHeartrateTime'", TextView.class);
    target.bbleHeartrateHeartrate = Utils.findRequiredViewAsType(source, R.id.bble_heartrate_heartrate, "field 'bbleHeartrateHeartrate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bble_heartrate_bg, "field 'bbleHeartrateBg' and method 'onViewClicked'");
    target.bbleHeartrateBg = Utils.castView(view, R.id.bble_heartrate_bg, "field 'bbleHeartrateBg'", LinearLayout.class);
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bbleBloodpressTime = Utils.findRequiredViewAsType(source, R.id.bble_bloodpress_time, "field 'bbleBloodpressTime'", TextView.class);
    target.bbleBloodpressBloodpress = Utils.findRequiredViewAsType(source, R.id.bble_bloodpress_bloodpress, "field 'bbleBloodpressBloodpress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bble_bloodpress_bg, "field 'bbleBloodpressBg' and method 'onViewClicked'");
    target.bbleBloodpressBg = Utils.castView(view, R.id.bble_bloodpress_bg, "field 'bbleBloodpressBg'", LinearLayout.class);
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bbleBloodoxTime = Utils.findRequiredViewAsType(source, R.id.bble_bloodox_time, "field 'bbleBloodoxTime'", TextView.class);
    target.bbleBloodoxBloodox = Utils.findRequiredViewAsType(source, R.id.bble_bloodox_bloodox, "field 'bbleBloodoxBloodox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bble_bloodox_bg, "field 'bbleBloodoxBg' and method 'onViewClicked'");
    target.bbleBloodoxBg = Utils.castView(view, R.id.bble_bloodox_bg, "field 'bbleBloodoxBg'", LinearLayout.class);
    view7f09009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bbleTempTime = Utils.findRequiredViewAsType(source, R.id.bble_temp_time, "field 'bbleTempTime'", TextView.class);
    target.bbleTempTemp = Utils.findRequiredViewAsType(source, R.id.bble_temp_temp, "field 'bbleTempTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bble_temp_bg, "field 'bbleTempBg' and method 'onViewClicked'");
    target.bbleTempBg = Utils.castView(view, R.id.bble_temp_bg, "field 'bbleTempBg'", LinearLayout.class);
    view7f0900ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sleep image, time and text are bound without click handling; only the sleep container
    // below receives taps.
    target.bbleSleepPic = Utils.findRequiredViewAsType(source, R.id.bble_sleep_pic, "field 'bbleSleepPic'", ImageView.class);
    target.bbleSleepTime = Utils.findRequiredViewAsType(source, R.id.bble_sleep_time, "field 'bbleSleepTime'", TextView.class);
    target.bbleSleepSleep = Utils.findRequiredViewAsType(source, R.id.bble_sleep_sleep, "field 'bbleSleepSleep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bble_sleep_bg, "field 'bbleSleepBg' and method 'onViewClicked'");
    target.bbleSleepBg = Utils.castView(view, R.id.bble_sleep_bg, "field 'bbleSleepBg'", LinearLayout.class);
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field so the view fields can still be nulled;
    // a second call finds null and throws IllegalStateException.
    BottomBleDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the activity's references to the view tree; synchStep's
    // null checks on bbleTempTime see this cleared state.
    target.bbleStepTime = null;
    target.bbleStepStep = null;
    target.bbleStepBg = null;
    target.bbleHeartrateTime = null;
    target.bbleHeartrateHeartrate = null;
    target.bbleHeartrateBg = null;
    target.bbleBloodpressTime = null;
    target.bbleBloodpressBloodpress = null;
    target.bbleBloodpressBg = null;
    target.bbleBloodoxTime = null;
    target.bbleBloodoxBloodox = null;
    target.bbleBloodoxBg = null;
    target.bbleTempTime = null;
    target.bbleTempTemp = null;
    target.bbleTempBg = null;
    target.bbleSleepPic = null;
    target.bbleSleepTime = null;
    target.bbleSleepSleep = null;
    target.bbleSleepBg = null;

    // Listeners are detached from the remembered views so those views no longer reference this
    // binding or the activity.
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
