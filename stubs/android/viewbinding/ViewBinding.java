/*
 * Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding 9.5.0, which
 * no registry here serves). The served databinding library's ViewDataBinding implements it.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
