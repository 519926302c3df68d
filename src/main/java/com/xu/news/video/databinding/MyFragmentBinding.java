/*
 * Declares the data-binding class for the fragment_my layout, exposing its scroll view, the help,
 * setting and feedback rows, their labels, the login button, three plain views and a banner as
 * final fields. The static inflate and bind methods all resolve to DataBindingUtil calls with
 * R.layout.fragment_my and return the result cast to this type. A subclass fills the fields
 * through the protected constructor, whose parameter order fixes which view lands in which field.
 */
package com.xu.news.video.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xu.news.video.R;
import com.youth.banner.Banner;

public abstract class MyFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final RelativeLayout feedbackLayout, helpLayout, settingLayout;

    @NonNull
    public final TextView feedbackText, helpText, loginButton, settingText;

    @NonNull
    public final View tagView,bindTelView,setDebugUserView;

    @NonNull
    public final Banner banner;

    /**
     * Inflates fragment_my under root with the default binding component; the four-argument
     * overload does the actual work.
     */
    @NonNull
    public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because this layout's binding is generated as a subclass of this class.
        return (MyFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the returned root view
     * itself.
     */
    @NonNull
    public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (MyFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my, null, false, bindingComponent);
    }

    /**
     * Binds a view already inflated from fragment_my instead of inflating a new one, using the
     * default component.
     */
    public static MyFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MyFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Uses ViewDataBinding's static bind with this layout id, so the view must come from
        // fragment_my for the cast to hold.
        return (MyFragmentBinding) bind(bindingComponent, view, R.layout.fragment_my);
    }

    /**
     * localFieldCount is passed straight to ViewDataBinding; the view arguments must follow this
     * exact order, since each one is assigned to the field of the same position.
     */
    protected MyFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                ScrollView scrollView, RelativeLayout feedbackLayout, RelativeLayout helpLayout, RelativeLayout settingLayout, TextView feedbackText, TextView helpText,
                                TextView loginButton, TextView settingText, View tagView,View bindTelView,View setDebugUserView,Banner banner) {
        super(bindingComponent, root, localFieldCount);

        this.scrollView = scrollView;
        this.feedbackLayout = feedbackLayout;
        this.helpLayout = helpLayout;
        this.settingLayout = settingLayout;
        this.feedbackText = feedbackText;
        this.helpText = helpText;
        this.loginButton = loginButton;
        this.settingText = settingText;
        this.tagView = tagView;
        this.bindTelView = bindTelView;
        this.setDebugUserView = setDebugUserView;
        this.banner = banner;
    }
}
