/*
 * Hosts a barcode scanner. The DecoratedBarcodeView from the layout is handed to a CaptureManager,
 * which starts decoding in init and is then driven by the activity's lifecycle, permission and
 * state-saving callbacks. A title-bar text view acts as a torch switch, and its on/off state is
 * kept in a view tag.
 */
package com.aldemex.msedu.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.ui.widget.TitleBarWidget;

public class ScanActivity extends BaseActivity {
    /**
     * Set in init. The lifecycle overrides below use it without a null check.
     */
    private CaptureManager sCaptureManager;
    private TextView torchOn;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        DecoratedBarcodeView dvScan = (DecoratedBarcodeView)findViewById(R.id.dv_scan);
        int textColor = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_title_scan,textColor)
                .setBackButton(R.drawable.icon_back);

        sCaptureManager = new CaptureManager(this,dvScan);
        // Reads scan options from the launching intent and any saved state before decode() runs,
        // so decoding starts with those settings already applied.
        sCaptureManager.initializeFromIntent(getIntent(),savedInstanceState);
        sCaptureManager.decode();

        torchOn = (TextView) findViewById(R.id.tv_right);
        torchOn.setVisibility(View.VISIBLE);
        torchOn.setText(R.string.title_scan_torch_on);
        // Tag tag_id_1 holds the torch state: 1 means off (the label offers to turn it on) and 2
        // means on. Starting at 1 matches the initial label.
        torchOn.setTag(R.id.tag_id_1,1);
        torchOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by reading the tag. For example, tag 1 becomes 2, the torch goes on and
                // the label switches to the "off" text. Any other value goes back to 1 with the
                // torch off.
                int status = (int) v.getTag(R.id.tag_id_1);
                if (1 == status){
                    torchOn.setTag(R.id.tag_id_1,2);
                    dvScan.setTorchOn();
                    torchOn.setText(R.string.title_scan_torch_off);
                }else {
                    torchOn.setTag(R.id.tag_id_1,1);
                    dvScan.setTorchOff();
                    torchOn.setText(R.string.title_scan_torch_on);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Resumes the camera preview and decoding that onPause stopped.
        sCaptureManager.onResume();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        sCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        sCaptureManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sCaptureManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both save overloads pass the bundle to the capture manager, so its state reaches the
        // bundle that initializeFromIntent reads back in init.
        sCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sCaptureManager.onSaveInstanceState(outState);
    }
}
