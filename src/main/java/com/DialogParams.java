/*
 * Holds the content view that a dialog builder will display.
 */
package com;

import android.view.View;

public class DialogParams {
    public View view;
}
