/*
 * Binds the fragment_my layout without any variables or expressions, so its only job is to find
 * the views once and hand them to MyFragmentBinding's fields. The constructor maps the layout into
 * a 13-slot array, passes the slots to the parent in field order, clears the tags left on the root
 * and content layout, and marks everything dirty. The dirty-flag methods follow the usual
 * ViewDataBinding cycle, but executeBindings has nothing to apply and only clears the flags.
 */
package com.xu.news.video.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xu.news.video.R;
import com.youth.banner.Banner;

public class MyFragmentBindingImpl extends MyFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; for example tv_login_button goes to
     * slot 4, which becomes loginButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_bindtel,2);
        sViewsWithIds.put(R.id.v_tag,3);
        sViewsWithIds.put(R.id.tv_login_button,4);
        sViewsWithIds.put(R.id.yb_banner_my_fragment,5);
        sViewsWithIds.put(R.id.rl_help_my_fragment,6);
        sViewsWithIds.put(R.id.tv_help_my_fragment,7);
        sViewsWithIds.put(R.id.rl_setting_my_fragment,8);
        sViewsWithIds.put(R.id.tv_setting_my_fragment,9);
        sViewsWithIds.put(R.id.rl_feedback_my_feedback,10);
        sViewsWithIds.put(R.id.tv_feedback_my_fragment,11);
        sViewsWithIds.put(R.id.view_setdebugUser,12);
    }

    @NonNull
    private final LinearLayout contentLayout;
    private long mDirtyFlags = -1;

    public MyFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indexes 0 to 12; slots 0 and 1, absent from the id map, hold the root
        // ScrollView and the inner LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order picks the slot for each field, so slot 10 becomes feedbackLayout, slot 7
        // helpText and slot 5 banner.
        super(bindingComponent, root, 0, (ScrollView) bindings[0],
                (RelativeLayout) bindings[10],
                (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[8],
                (TextView) bindings[11],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[9],
                (View) bindings[3],
                (View) bindings[2],
                (View) bindings[12],
                (Banner) bindings[5]);

        // The tags on the root and content layout are cleared once mapBindings has used them, and
        // setRootTag then ties this binding to root.
        scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a rebind as pending; mDirtyFlags also starts at -1, so
            // hasPendingBindings is true until the first executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock; with no variables or expressions there is nothing
     * else to update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Reports every variable id as set without storing anything, since the layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With localFieldCount 0 there are no observed fields, so no change can request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
