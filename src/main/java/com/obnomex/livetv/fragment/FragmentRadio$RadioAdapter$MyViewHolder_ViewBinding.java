/*
 * Connects a radio row holder's card, round image and name fields to the matching views in a row
 * layout, and clears them again on unbind. A missing id, or a view of another type, makes the
 * lookup fail with an exception that names the field.
 */
package com.obnomex.livetv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnomex.livetv.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentRadio$RadioAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FragmentRadio.RadioAdapter.MyViewHolder target;

  @UiThread
  public FragmentRadio$RadioAdapter$MyViewHolder_ViewBinding(FragmentRadio.RadioAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.cardMain = Utils.findRequiredViewAsType(source, R.id.cardMain, "field 'cardMain'", CardView.class);
    target.imgRadio = Utils.findRequiredViewAsType(source, R.id.imgRadio, "field 'imgRadio'", CircleImageView.class);
    target.txtRadioName = Utils.findRequiredViewAsType(source, R.id.txtRadioName, "field 'txtRadioName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRadio.RadioAdapter.MyViewHolder target = this.target;
    // Unbinding works only once: target is set to null before the fields are cleared, so a second
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardMain = null;
    target.imgRadio = null;
    target.txtRadioName = null;
  }
}
