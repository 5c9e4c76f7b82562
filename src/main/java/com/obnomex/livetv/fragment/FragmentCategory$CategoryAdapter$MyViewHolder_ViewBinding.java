/*
 * Connects a category row's card, circular image and name text to a
 * FragmentCategory.CategoryAdapter.MyViewHolder, and disconnects them again. The constructor looks
 * each view up by id in the row's root view and stores it on the holder. unbind drops those
 * references and may run only once per binding.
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

public class FragmentCategory$CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FragmentCategory.CategoryAdapter.MyViewHolder target;

    @UiThread
    public FragmentCategory$CategoryAdapter$MyViewHolder_ViewBinding(FragmentCategory.CategoryAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: the quoted text names the field in the error raised when the
        // row layout lacks the id or holds a view of another type.
        target.cardMain = Utils.findRequiredViewAsType(source, R.id.cardMain, "field 'cardMain'", CardView.class);
        target.imgCategory = Utils.findRequiredViewAsType(source, R.id.imgCategory, "field 'imgCategory'", CircleImageView.class);
        target.txtCategoryName = Utils.findRequiredViewAsType(source, R.id.txtCategoryName, "field 'txtCategoryName'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCategory.CategoryAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so the same binding cannot be
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardMain = null;
        target.imgCategory = null;
        target.txtCategoryName = null;
    }
}
