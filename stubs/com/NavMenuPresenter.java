// Stand-in for the menu presenter inside Material's NavigationView: one vertical layout serves as
// both the menu view and the header layout that the app inflates its menu into.
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class NavMenuPresenter {
    public final LayoutInflater inflater;
    public final LinearLayout headerLayout;
    public final LinearLayout menuView;

    public NavMenuPresenter(Context context) {
        inflater = LayoutInflater.from(context);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        menuView = headerLayout;
    }
}
