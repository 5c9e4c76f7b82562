/*
 * Fills ActivityChannelList's six @BindView fields with views looked up by id in its content view,
 * and sets them back to null on unbind. Each lookup is required: a missing id, or a view of
 * another type, throws with the quoted field name in the message before onCreate uses any of them.
 */
package com.obnomex.livetv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.obnomex.livetv.R;

public class ActivityChannelList_ViewBinding implements Unbinder {
  private ActivityChannelList target;

  @UiThread
  public ActivityChannelList_ViewBinding(ActivityChannelList target, View source) {
    this.target = target;

    target.lstData = Utils.findRequiredViewAsType(source, R.id.lstData, "field 'lstData'", RecyclerView.class);
    target.linError = Utils.findRequiredViewAsType(source, R.id.linError, "field 'linError'", LinearLayout.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.imgError, "field 'imgError'", AppCompatImageView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", AppCompatTextView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", AppCompatButton.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChannelList target = this.target;
    // A second unbind throws, since the first one already set target to null; unbind must run at
    // most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding keeps no hold on the
    // activity afterwards.
    this.target = null;

    target.lstData = null;
    target.linError = null;
    target.imgError = null;
    target.txtError = null;
    target.btnRetry = null;
    target.adView = null;
  }
}
