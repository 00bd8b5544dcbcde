// Stand-in for Material's NavigationView: the app reads its presenter field, which the served AAR
// keeps private. It shows the presenter's menu view.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.NavMenuPresenter;

public class NavigationView extends FrameLayout {
    public final NavMenuPresenter presenter;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new NavMenuPresenter(context);
        addView(presenter.menuView);
    }
}
