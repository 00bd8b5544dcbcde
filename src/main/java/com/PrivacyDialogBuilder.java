/*
 * Dialog builder created for the main activity, with no additions of its own.
 */
package com;

import com.dalritec.ui.MainActivity;

public class PrivacyDialogBuilder extends DialogBuilder {
    public PrivacyDialogBuilder(MainActivity activity) {
        super(activity);
    }
}
