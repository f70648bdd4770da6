/* Stand-in for EasyPermissions' AppSettingsDialog in its support-library form
 * (pub.devrel.easypermissions), not served: a dialog that sends the user to this app's system
 * settings screen to allow permissions denied for good. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.Locale;

public class AppSettingsDialog {

    /**
     * The library's AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE is 16061, but this stub opens the
     * settings screen with 7534 instead.
     */
    private static final int SETTINGS_REQUEST_CODE = 7534;

    private final Activity mActivity;
    private final Fragment mFragment;

    private AppSettingsDialog(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * The library shows this dialog from its own holder activity, with texts from its resources
     * that its Builder can override; this stub builds a plain AlertDialog in place, with fixed
     * Chinese or English text chosen by the locale's language.
     */
    public void show() {
        final Context context = mActivity != null ? mActivity : mFragment.getActivity();
        boolean zh = Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
        new AlertDialog.Builder(context)
                .setTitle(zh ? "需要权限" : "Permission needed")
                .setMessage(zh ? "所需的权限已被拒绝，请在应用设置中允许。" : "A permission this needs was denied. Please allow it in the app settings.")
                .setPositiveButton(zh ? "去设置" : "Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                        } else {
                            mActivity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Activity mActivity;
        private final Fragment mFragment;

        public Builder(@NonNull Activity activity) {
            mActivity = activity;
            mFragment = null;
        }

        public Builder(@NonNull Fragment fragment) {
            mActivity = null;
            mFragment = fragment;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mActivity, mFragment);
        }
    }
}
