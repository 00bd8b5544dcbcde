/*
 * Long-press handler whose kind decides the target's type. Kind 0 expects the main activity and
 * opens the user ID dialog; other kinds expect that dialog and copy the ID.
 */
package com;

import android.view.View;

import com.dalritec.ui.MainActivity;

public class MainLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public MainLongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind == 0) {
            ((MainActivity) target).showUserIdDialog();
        } else {
            ((UserIdDialog) target).copyId();
        }
        return true;
    }
}
