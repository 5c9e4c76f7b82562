/*
 * Sets ActivityVideoPlay's videoView from its content view by id, throwing with the field name if
 * it is missing or is not a VideoView, and sets it back to null on unbind.
 */
package com.obnomex.livetv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnomex.livetv.R;

public class ActivityVideoPlay_ViewBinding implements Unbinder {
  private ActivityVideoPlay target;

  @UiThread
  public ActivityVideoPlay_ViewBinding(ActivityVideoPlay target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVideoPlay target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
