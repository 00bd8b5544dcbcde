/*
 * Activity base that holds a fragment manager and routes start-for-result replies to a single
 * registered callback.
 */
package com;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {
    public final FragmentHostManager fragmentController = new FragmentHost(this).fragmentManager;
    private ResultLauncher resultLauncher;

    public final ResultLauncher registerForResult(MainCallback callback, StartForResultContract contract) {
        // Each call replaces the launcher, so only the latest callback receives results.
        resultLauncher = new ResultLauncher(this, callback);
        return resultLauncher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A launcher must be registered before such a result arrives, because the field starts out
        // null.
        if (requestCode == ResultLauncher.REQUEST_CODE) {
            resultLauncher.callback.onActivityResult(resultCode);
        }
    }
}
