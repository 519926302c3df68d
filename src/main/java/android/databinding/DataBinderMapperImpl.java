package android.databinding;

import android.view.View;

import com.xu.news.video.R;
import com.xu.news.video.databinding.MyFragmentBindingImpl;

/**
 * Written by hand in place of the data-binding compiler's output: fragment_my is the one layout
 * with a binding, and the app declares no binding variables.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    private static final String FRAGMENT_MY_TAG = "layout/fragment_my_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId != R.layout.fragment_my) {
            return null;
        }
        if (!FRAGMENT_MY_TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + view.getTag());
        }
        return new MyFragmentBindingImpl(bindingComponent, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return FRAGMENT_MY_TAG.equals(tag) ? R.layout.fragment_my : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
