/* Stand-in for the Hyphenate demo's base screen (not served): a FragmentActivity whose back button view finishes it. */
package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {
    /** The onClick of a layout's back button. */
    public void back(View view) {
        finish();
    }
}
