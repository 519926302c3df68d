// Stand-in for android.viewbinding.ViewBinding, which the served ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
