/*
 * Fills the four @BindView fields of a channel row's holder with views looked up by id in the row,
 * and clears them again on unbind. Each lookup is required: a missing id, or a view of another
 * type, throws with the quoted field name in the message, so a layout change surfaces when the row
 * is bound.
 */
package com.obnomex.livetv.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnomex.livetv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityChannelList$ChannelAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ActivityChannelList.ChannelAdapter.MyViewHolder target;

  @UiThread
  public ActivityChannelList$ChannelAdapter$MyViewHolder_ViewBinding(
      ActivityChannelList.ChannelAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.cardMain = Utils.findRequiredViewAsType(source, R.id.cardMain, "field 'cardMain'", CardView.class);
    target.imgChannel = Utils.findRequiredViewAsType(source, R.id.imgChannel, "field 'imgChannel'", CircleImageView.class);
    target.imgFeatured = Utils.findRequiredViewAsType(source, R.id.imgFeatured, "field 'imgFeatured'", AppCompatImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txtChannelName, "field 'txtChannelName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChannelList.ChannelAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding keeps no hold on the
    // holder afterwards.
    this.target = null;

    target.cardMain = null;
    target.imgChannel = null;
    target.imgFeatured = null;
    target.txtChannelName = null;
  }
}
