/* Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), not served: a small dialog with a spinner
 * and a status text over the screen. */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mStatusView;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    public void showWithStatus(String status) {
        if (mDialog == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            box.setBackground(background);
            box.addView(new ProgressBar(mContext));
            mStatusView = new TextView(mContext);
            mStatusView.setTextColor(Color.WHITE);
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setPadding(0, padding / 2, 0, 0);
            box.addView(mStatusView);

            // This stub shows the HUD in its own Dialog window. The library adds its view to the
            // activity's content view and animates showing and dismissing it.
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(box);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
            }
        }
        mStatusView.setText(status);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
