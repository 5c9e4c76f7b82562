/*
 * Sets ActivityYouTubePlayer's webView from its content view by id, throwing with the field name
 * if it is missing or is not a WebView, and clears it on unbind.
 */
package com.obnomex.livetv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnomex.livetv.R;

public class ActivityYouTubePlayer_ViewBinding implements Unbinder {
  private ActivityYouTubePlayer target;

  @UiThread
  public ActivityYouTubePlayer_ViewBinding(ActivityYouTubePlayer target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityYouTubePlayer target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
