/*
 * Sets ActivityRadioPlayer's station-name text and play button from its content view by id,
 * throwing with the field name when either is missing, and clears both on unbind.
 */
package com.obnomex.livetv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnomex.livetv.R;

public class ActivityRadioPlayer_ViewBinding implements Unbinder {
  private ActivityRadioPlayer target;

  @UiThread
  public ActivityRadioPlayer_ViewBinding(ActivityRadioPlayer target, View source) {
    this.target = target;

    target.txtRadioName = Utils.findRequiredViewAsType(source, R.id.txtRadioName, "field 'txtRadioName'", AppCompatTextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRadioPlayer target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first leaves this binding holding nothing of the activity.
    this.target = null;

    target.txtRadioName = null;
    target.btnPlay = null;
  }
}
