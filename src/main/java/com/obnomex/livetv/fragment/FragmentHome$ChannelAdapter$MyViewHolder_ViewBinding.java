/*
 * Binds the four views of one channel row to the matching fields of a MyViewHolder and later
 * clears them. The constructor finds each view by id in the row view and casts it to the field's
 * type, and fails at once if a view is missing. unbind nulls the same fields and drops the holder
 * reference, so each binding can be cleared only once.
 */
package com.obnomex.livetv.fragment;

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

public class FragmentHome$ChannelAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FragmentHome.ChannelAdapter.MyViewHolder target;

  @UiThread
  public FragmentHome$ChannelAdapter$MyViewHolder_ViewBinding(
      final FragmentHome.ChannelAdapter.MyViewHolder target, View view) {
    this.target = target;

    target.cardMain = Utils.findRequiredViewAsType(view, R.id.cardMain, "field 'cardMain'", CardView.class);
    target.imgChannel = Utils.findRequiredViewAsType(view, R.id.imgChannel, "field 'imgChannel'", CircleImageView.class);
    target.imgFeatured = Utils.findRequiredViewAsType(view, R.id.imgFeatured, "field 'imgFeatured'", AppCompatImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(view, R.id.txtChannelName, "field 'txtChannelName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome.ChannelAdapter.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardMain = null;
    target.imgChannel = null;
    target.imgFeatured = null;
    target.txtChannelName = null;
  }
}
