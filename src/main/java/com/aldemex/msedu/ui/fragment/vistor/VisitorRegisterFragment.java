/*
 * A visitor registration form that collects name, phone, headcount, company, a visit time window,
 * optional remarks and optional plate numbers, then sends them to the server. initData registers
 * the fragment on EventBus, sets the default window, builds the remarks popup and attaches
 * listeners. The finish button goes through a storage permission check into postData, which reads
 * the views, validates them, sends the request and, on success, shows a QR popup, posts refresh
 * events and clears the form. An EventBus MyVisitorBean.ListBean event prefills the form from an
 * earlier visitor. mStartTime and mEndTime are kept in step with the four date and time views.
 */
package com.aldemex.msedu.ui.fragment.vistor;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.aldemex.msedu.R;
import com.aldemex.msedu.callback.IWheelTimePickerCallback;
import com.aldemex.msedu.component.base.BaseFragment;
import com.aldemex.msedu.model.bean.event.ScheduleUpdateEvent;
import com.aldemex.msedu.model.bean.event.VisitorRefreshEvent;
import com.aldemex.msedu.model.bean.event.VisitorSwitchFragmentEvent;
import com.aldemex.msedu.model.bean.request.VisitorRegisterRequest;
import com.aldemex.msedu.model.bean.response.MyVisitorBean;
import com.aldemex.msedu.model.bean.response.VisitorRegisterBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.widget.popup.BasePopupWindow;
import com.aldemex.msedu.ui.widget.popup.QrCodePopup;
import com.aldemex.msedu.ui.widget.popup.VisitorRemarksPopup;
import com.aldemex.msedu.utils.ButtonClickUtil;
import com.aldemex.msedu.utils.DateUtil;
import com.aldemex.msedu.utils.DialogUtils;
import com.aldemex.msedu.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the remarks popup's listener and as the EasyPermissions callback target, so both the
 * chosen remark and the permission result come back into this class.
 */
public class VisitorRegisterFragment extends BaseFragment implements VisitorRemarksPopup.OnFinishRemarkListener,
        EasyPermissions.PermissionCallbacks {
    @BindView(R.id.et_visitor_name)
    EditText mEtVisitorName;
    @BindView(R.id.et_visitor_phone)
    EditText mEtVisitorPhone;
    @BindView(R.id.et_visitor_num)
    EditText mEtVisitorNum;
    @BindView(R.id.et_visitor_company)
    EditText mEtVisitorCompany;
    @BindView(R.id.sb_special)
    SwitchButton mSbSpecial;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.ln_car_num)
    LinearLayout mLnCarNum;
    @BindView(R.id.rl_marks)
    RelativeLayout mRlMarks;
    @BindView(R.id.tv_marks_tip)
    TextView mTvMarks;
    @BindView(R.id.ln_car_num_cotainer)
    LinearLayout mCarNumContainer;
    @BindView(R.id.tv_add_car_num)
    TextView mTvVisitorCar;
    @BindView(R.id.iv_add_car)
    ImageView mAddCarNum;
    @BindView(R.id.divider6)
    View mCarDivider;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.ln_startTime)
    LinearLayout mLnStartTime;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.ln_endTime)
    LinearLayout mLnEndTime;

    /**
     * Mirrors the switch; the request is flagged isVip 1 only when this is true and at least one
     * non-empty plate was entered.
     */
    private boolean isHasSpecial = false;
    /**
     * Whenever these change, the four date and time views are rewritten from them, so the views
     * always show the values that will be sent.
     */
    private long mStartTime;
    private long mEndTime;
    private VisitorRemarksPopup mVisitorRemarksPopup;
    /**
     * These mVisitor fields are snapshots taken by postData at submit time, not live copies of the
     * inputs.
     */
    private String mVisitorName;
    private String mVisitorPhone;
    private String mVisitorNum;
    private String mVisitorCompany;
    private String mVisitorRemarks;
    /**
     * Rebuilt from the plate rows on every submit, so rows deleted since the last attempt never
     * linger.
     */
    private List<String> mCarNumList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vistor_register;
    }

    /**
     * The register here is paired with the unregister in onDestroy, and prefill events reach
     * onEventBus only while registered.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        initTime();
        initPopup();
        initListener();
    }

    /**
     * Called at start, by clearData and on prefill, so each of these resets the window to the next
     * full hour plus two hours.
     */
    private void initTime() {
        // All visit times in this fragment are epoch milliseconds, like the pickers, the other
        // visitor screens and the request fields.
        long now = System.currentTimeMillis();
        // Round the start up to the next full hour; the visit lasts two hours by default
        if (now % 3600000L != 0L) {
            // The added amount is (60 - DateUtil.getm(now)) minutes; if getm gives 25 for now,
            // 35 * 60000 ms is added. Seconds already past the minute are carried over unchanged.
            mStartTime = now + (60 - Integer.parseInt(DateUtil.getm(now))) * 60000L;
        } else {
            // An exact hour is kept as is, so a now of 10:00:00.000 gives a start of 10:00 and an
            // end of 12:00.
            mStartTime = now;
        }
        // 7200000 ms is the two-hour default length.
        mEndTime = mStartTime + 7200000L;
        mTvStartDate.setText(DateUtil.getYearMounthDay(mStartTime));
        mTvStartTime.setText(DateUtil.getHM(mStartTime));
        mTvEndDate.setText(DateUtil.getYearMounthDay(mEndTime));
        mTvEndTime.setText(DateUtil.getHM(mEndTime));
    }

    /**
     * Built once and reused; passing this as the listener routes the chosen text to
     * onFinishRemark.
     */
    private void initPopup() {
        mVisitorRemarksPopup = new VisitorRemarksPopup(getActivity(), this);
    }

    private void initListener() {

        // Hiding the section does not delete plate rows; postData still reads them, and only
        // isHasSpecial decides whether they are sent.
        mSbSpecial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isHasSpecial = true;
                    mLnCarNum.setVisibility(View.VISIBLE);
                    mCarDivider.setVisibility(View.VISIBLE);
                } else {
                    isHasSpecial = false;
                    mLnCarNum.setVisibility(View.GONE);
                    mCarDivider.setVisibility(View.GONE);
                }
            }
        });

        // The limit counts UTF-8 bytes, not characters: a character that takes three bytes counts
        // 3, so seventeen of them make 51 bytes and trigger trimming.
        mEtVisitorName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    int selectionStartPos = mEtVisitorName.getSelectionStart();
                    int selectionEndPos = mEtVisitorName.getSelectionEnd();
                    String tmpStr = s.toString();
                    int length = tmpStr.getBytes("utf-8").length;

                    // Drop the character before the cursor while the UTF-8 size is over the limit
                    if (length > 50) {
                        // With a collapsed cursor at position p, this removes the single character
                        // before p; with a selection, it removes the selection plus one character
                        // before it.
                        s.delete(selectionStartPos - 1, selectionEndPos);
                        // Writing the text back re-enters this watcher, so trimming repeats until
                        // the byte count is within the limit.
                        mEtVisitorName.setText(s);
                        // setText resets the cursor, so it is moved to the end, and later trims
                        // then remove from the end.
                        mEtVisitorName.setSelection(mEtVisitorName.getText().length());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // The same byte-based trimming as the name field, with a limit of 100 UTF-8 bytes for the
        // company name.
        mEtVisitorCompany.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    int selectionStartPos = mEtVisitorCompany.getSelectionStart();
                    int selectionEndPos = mEtVisitorCompany.getSelectionEnd();
                    String tmpStr = s.toString();
                    int length = tmpStr.getBytes("utf-8").length;

                    // Drop the character before the cursor while the UTF-8 size is over the limit
                    if (length > 100) {
                        s.delete(selectionStartPos - 1, selectionEndPos);
                        mEtVisitorCompany.setText(s);
                        mEtVisitorCompany.setSelection(mEtVisitorCompany.getText().length());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @OnClick({R.id.rl_marks, R.id.btn_finish, R.id.iv_add_car, R.id.ln_startTime, R.id.ln_endTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_marks:
                // The guard keeps a second tap from showing the popup again while it is already
                // open.
                if (!mVisitorRemarksPopup.getPopupWindow().isShowing()) {
                    mVisitorRemarksPopup.showAtLocation(getActivity().getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.btn_finish:
                // Submission never calls postData directly; it runs only once the storage
                // permissions are held, either now or later from onPermissionsGranted.
                checkPermission();
                break;
            case R.id.iv_add_car:
                addCarNum("");
                break;
            case R.id.ln_startTime:
                // The fast-click check keeps repeated taps from stacking several picker dialogs;
                // each picker opens at the current value.
                if (!ButtonClickUtil.isFastClick()) {
                    openDialog(getString(R.string.msedu_visitor_time_coming), true, mStartTime);
                }
                break;
            case R.id.ln_endTime:
                if (!ButtonClickUtil.isFastClick()) {
                    openDialog(getString(R.string.msedu_visitor_time_leave), false, mEndTime);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Adds one plate row with its own delete button, optionally prefilled. Child 0 of the
     * container is not a plate row, as postData and clearData skip it. A count above 5 means child
     * 0 plus five rows already exist, so at most five plate rows can be added.
     */
    public void addCarNum(String carNum) {
        final View mView = LayoutInflater.from(getActivity()).inflate(R.layout.item_visitor_car_num, null);
        EditText editText = (EditText) mView.findViewById(R.id.et_car_num);
        ImageView deletopmCar = (ImageView) mView.findViewById(R.id.iv_delete_car);
        deletopmCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row removes itself through the captured final view reference.
                mCarNumContainer.removeView(mView);
            }
        });
        if (mCarNumContainer != null && mCarNumContainer.getChildCount() > 5) {
            ToastUtil.showShortToast(getString(R.string.msedu_car_num_max));
            return;
        }
        mCarNumContainer.addView(mView);
        // The text is set only after the cap check passes; an empty string gives a blank row.
        editText.setText(carNum);
    }

    /**
     * isStartTime chooses which bound the picked value replaces and which rule checks it.
     */
    private void openDialog(String title, final boolean isStartTime, long time) {
        DialogUtils.showWheelTimePickerDialog2(getActivity(), title, time, new IWheelTimePickerCallback() {

            @Override
            public void onSure(long selectedTime) {
                if (isStartTime) {
                    // A start in the past is refused and both times stay as they were.
                    if (selectedTime < System.currentTimeMillis()) {
                        ToastUtil.showShortToast(getResources().getString(R.string.msedu_time_over_tip));
                        return;
                    }
                    mStartTime = selectedTime;
                    // Picking a start always overwrites the end with start plus two hours,
                    // throwing away any end chosen earlier, so the end must be picked after the
                    // start.
                    mEndTime = mStartTime + 7200000L;
                    mTvStartDate.setText(DateUtil.getYearMounthDay(mStartTime));
                    mTvStartTime.setText(DateUtil.getHM(mStartTime));
                    mTvEndDate.setText(DateUtil.getYearMounthDay(mEndTime));
                    mTvEndTime.setText(DateUtil.getHM(mEndTime));

                } else {
                    // The end must be strictly later than the start; an end equal to the start is
                    // also refused.
                    if (selectedTime <= mStartTime) {
                        ToastUtil.showShortToast(getString(R.string.msedu_add_unnormal_time_select_tip));
                        return;
                    }
                    mEndTime = selectedTime;
                    mTvEndDate.setText(DateUtil.getYearMounthDay(mEndTime));
                    mTvEndTime.setText(DateUtil.getHM(mEndTime));

                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onFinishRemark(String remarks) {
        mTvMarks.setText(remarks);
    }

    private void postData() {
        mVisitorName = mEtVisitorName.getText().toString();
        mVisitorPhone = mEtVisitorPhone.getText().toString();
        mVisitorNum = mEtVisitorNum.getText().toString();
        mVisitorCompany = mEtVisitorCompany.getText().toString();
        mVisitorRemarks = mTvMarks.getText().toString();
        int childCount = mCarNumContainer.getChildCount();
        mCarNumList.clear();
        // Index 0 is skipped because it is not a plate row, and empty plate fields are left out of
        // the list.
        if (mCarNumContainer != null && mCarNumContainer.getChildCount() > 1) {
            for (int i = 1; i < mCarNumContainer.getChildCount(); i++) {
                View childAt = mCarNumContainer.getChildAt(i);
                EditText editText = (EditText) childAt.findViewById(R.id.et_car_num);
                if (!TextUtils.isEmpty(editText.getText())) {
                    mCarNumList.add(editText.getText().toString());
                }
            }
        }
        // The checks run in order, and the first one that fails shows its tip and sends nothing.
        if (TextUtils.isEmpty(mVisitorName)) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_fill_name_tip));
        } else if (TextUtils.isEmpty(mVisitorPhone)) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_fill_phone_tip));
        } else if (TextUtils.isEmpty(mVisitorNum)) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_fill_visitor_num_tip));
        } else if (Integer.parseInt(mVisitorNum) <= 0) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_fill_visitor_num_tip));

        } else if (TextUtils.isEmpty(mVisitorCompany)) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_fill_company_tip));

        } else if (mStartTime > mEndTime) {
            ToastUtil.showShortToast(getResources().getString(R.string.msedu_visit_time_should_early));

        } else {
            VisitorRegisterRequest registerRequest = new VisitorRegisterRequest();
            registerRequest.setName(mVisitorName);
            registerRequest.setMobile(mVisitorPhone);
            registerRequest.setVisitorNum(Integer.parseInt(mVisitorNum));
            registerRequest.setCompanyName(mVisitorCompany);
            registerRequest.setStartTime(mStartTime);
            registerRequest.setEndTime(mEndTime);
            // Plates are attached only together with isVip 1; otherwise isVip is 0 and no plate
            // list is set.
            if (isHasSpecial && mCarNumList != null && mCarNumList.size() != 0) {
                registerRequest.setIsVip(1);
                registerRequest.setPlateNum(mCarNumList);
            } else {
                registerRequest.setIsVip(0);
            }
            // When no remark was chosen, the view still holds the placeholder tip set by
            // clearData, and it is sent as an empty string rather than as placeholder text.
            if (getResources().getString(R.string.msedu_visitor_remarks_tip).equals(mVisitorRemarks)) {
                mVisitorRemarks = "";
            }
            registerRequest.setRemark(mVisitorRemarks);
            addDisposable(RetrofitUtil.getInstance()
                    .createVisitor(registerRequest, new SimpleObserver<VisitorRegisterBean>
                            (getActivity(), true) {

                        @Override
                        protected void onSuccess(VisitorRegisterBean registerBean) throws Exception {
                            // Only a non-empty url leads to the QR popup, the events and the
                            // reset; with an empty url nothing visible happens.
                            if (!TextUtils.isEmpty(registerBean.getUrl())) {
                                // The popup receives the current times before clearData resets
                                // them through initTime, so it shows the registered window.
                                QrCodePopup codePopup = new QrCodePopup(getActivity(), registerBean.getUrl(), mStartTime,
                                        mEndTime, new BasePopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        // Closing the QR popup posts a fragment switch event with
                                        // value 1.
                                        EventBus.getDefault().post(new VisitorSwitchFragmentEvent(1));
                                    }
                                });
                                codePopup.showAtLocation(getActivity().getWindow().getDecorView(),
                                        Gravity.CENTER, 0, 0);
                                EventBus.getDefault().post(new VisitorRefreshEvent());
                                EventBus.getDefault().post(new ScheduleUpdateEvent());
                                clearData();

                            }
                        }

                        @Override
                        protected void onFailure(Throwable throwable, boolean isNetworkError) throws Exception {
                            // Transport failures show a generic message, while onCodeError shows
                            // the server's message after the base handling.
                            ToastUtil.showShortToast(getString(R.string.msedu_request_error_text));
                        }

                        @Override
                        protected void onCodeError(int code, String message) throws Exception {
                            super.onCodeError(code, message);
                            ToastUtil.showShortToast(message);
                        }
                    }));
        }

    }

    /**
     * Both storage permissions must be held before a registration is submitted.
     */
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void checkPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            postData();
        } else {
            // Uses request code 0, and the result arrives through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.msedu_pemission_tip),
                    0, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Continues the submission that checkPermission deferred.
        postData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the settings dialog; after any other denial nothing
        // happens until the user taps finish again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefills the form from an earlier visitor: it clears first, copies the fields, sets a fresh
     * time window and rebuilds the plate rows. Remarks are not copied. Any exception is printed
     * and swallowed, which can leave the form partly filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MyVisitorBean.ListBean beans) {
        try {
            clearData();
            mEtVisitorName.setText(beans.getName());
            mEtVisitorPhone.setText(beans.getMobile());
            // Concatenation turns the numeric headcount into text for the field.
            mEtVisitorNum.setText("" + beans.getVisitorNum());
            mEtVisitorCompany.setText(beans.getCompanyName());
            initTime();
            if (beans.getPlateNum() != null && beans.getPlateNum().size() != 0) {
                // Turning the switch on also shows the plate section through its listener.
                mSbSpecial.setChecked(true);
                isHasSpecial = true;
                for (int i = 0; i < beans.getPlateNum().size(); i++) {
                    // Each plate goes through the addCarNum cap, so beyond five plates the rest
                    // are refused with a toast.
                    addCarNum(beans.getPlateNum().get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the form to its initial state after a successful submit or before a prefill.
     */
    private void clearData() {
        mEtVisitorName.setText("");
        mEtVisitorPhone.setText("");
        mEtVisitorNum.setText("");
        mEtVisitorCompany.setText("");
        // Restores the placeholder that postData later recognizes as "no remark".
        mTvMarks.setText(R.string.msedu_visitor_remarks_tip);
        initTime();
        mCarNumList.clear();
        // Removes every plate row while keeping child 0.
        mCarNumContainer.removeViews(1, mCarNumContainer.getChildCount() - 1);
        // Unchecking hides the plate section and divider through the switch listener.
        mSbSpecial.setChecked(false);
        isHasSpecial = false;

    }
}
