/*
 * Subclasses must supply all three lifecycle pieces: the layout id, the setup hook and the
 * teardown hook.
 */
package com.renmerel.widgets;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() into rootView, then calls initView(); releaseResources() runs when the
 * view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself, and
        // rootView is assigned first so initView can find views through it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void releaseResources();
}
