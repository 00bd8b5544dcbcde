// Stand-in for Material's NavigationView: the app reads its shrunk presenter field y, which the
// served AAR lacks. It shows the presenter's menu view.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.NavMenuPresenter;

public class NavigationView extends FrameLayout {
    public final NavMenuPresenter y;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        y = new NavMenuPresenter(context);
        addView(y.menuView);
    }
}
