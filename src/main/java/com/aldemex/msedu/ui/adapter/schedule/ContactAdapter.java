/*
 * Section list for picking contacts, where header rows stand for organisations and content rows
 * for users. Tapping a header checkbox toggles that item and posts a
 * ContactChildSelectedChangedEvent saying whether every item in mData is now selected. It also
 * updates the static Constants.mOrganContactList, posts a sticky ContactCheckBoxClickEvent, and
 * then calls requestData for the tapped organisation. requestData shows a cancelable progress
 * dialog whose cancel disposes the pending call. On success it passes the users to
 * ContactActivity, so mContext must be that activity, and merges the returned organisations into
 * the shared list with the checkbox's state.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.ContactCheckBoxClickEvent;
import com.aldemex.msedu.model.bean.event.ContactChildSelectedChangedEvent;
import com.aldemex.msedu.model.bean.request.ContactRequest;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.activity.schedule.ContactActivity;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactAdapter extends BaseSectionQuickAdapter<ContactBean.UserListBean, BaseViewHolder> {

    /**
     * Only the header rows read this flag; user rows always keep their checkbox.
     */
    private final boolean isShowCheckBox;

    /**
     * Holds only the latest request. Each requestData call overwrites it, so cancelling the dialog
     * disposes just the most recent call.
     */
    private Disposable mDisposable;
    ProgressDialog progressDialog;
    private List<ContactBean.UserListBean> mContactList;
    /**
     * Fixed for the whole adapter. The selection events and the shared-list matching in the select
     * path use this id, not the tapped header's own organ id.
     */
    private final String organId;

    public ContactAdapter(List<ContactBean.UserListBean> data, boolean isShowCheckBox, String organId) {
        super(R.layout.item_recent_contact, R.layout.item_contact, data);
        this.isShowCheckBox = isShowCheckBox;
        this.organId = organId;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ContactBean.UserListBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_name);
        checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);

        TextView tv_people_size = helper.getView(R.id.tv_people_size);

        // Set on every bind because header views are recycled.
        checkBox.setChecked(item.isSelected());

        checkBox.isChecked();
        tv_people_size.setVisibility(View.GONE);

        LogUtil.i(item.isSelected() + "");

        // A one-element array lets the click lambda change the state it captured. It starts from
        // the item's flag at bind time, and the listener replaces whatever one the recycled
        // checkbox had.
        boolean[] isSelects = {item.isSelected()};
        checkBox.setOnClickListener(v -> {
            if (isSelects[0]) {
                isSelects[0] = false;
            } else {
                isSelects[0] = true;
            }
            checkBox.setChecked(isSelects[0]);

            item.setSelected(isSelects[0]);
            // b stays true only if every item in mData, headers and users alike, is selected; for
            // example, three items with one unselected post false. Deselecting always posts false.
            if (item.isSelected()) {
                boolean b = true;
                for (ContactBean.UserListBean contactBean : mData) {
                    if (!contactBean.isSelected()) {
                        b = false;
                    }
                }
                EventBus.getDefault().post(new ContactChildSelectedChangedEvent(organId, b));
            } else {
                EventBus.getDefault().post(new ContactChildSelectedChangedEvent(organId, false));
            }


            // Adds the item to the shared list and marks every shared entry with this adapter's
            // organId as selected. It then unmarks them again if any item in mData is unselected,
            // so they end up selected only when all of mData is.
            if (isSelects[0]) {
                item.setSelected(true);
                Constants.mOrganContactList.add(item);

                for (ContactBean.UserListBean date : Constants.mOrganContactList) {
                    if (TextUtils.equals(organId, date.getOrganId())) {
                        date.setSelected(true);
                    }
                }
                for (int i = 0; i < mData.size(); i++) {
                    if (!mData.get(i).isSelected()) {
                        for (ContactBean.UserListBean date : Constants.mOrganContactList) {
                            if (TextUtils.equals(organId, date.getOrganId())) {
                                date.setSelected(false);
                            }
                        }
                        break;
                    }
                }
            } else {
                // Removes every shared entry whose organId equals the tapped item's. The decrement
                // revisits the slot just vacated: removing index 2 of 5 shifts the old index 3
                // into 2, and i-- plus the loop increment checks 2 again.
                for (int i = 0; i < Constants.mOrganContactList.size(); i++) {
                    if (TextUtils.equals(item.getOrganId(), Constants.mOrganContactList.get(i).getOrganId())) {
                        Constants.mOrganContactList.get(i).setSelected(false);
                        Constants.mOrganContactList.remove(Constants.mOrganContactList.get(i));
                        i--;
                    }
                }
            }
            // Sticky, so a subscriber that registers later still receives the latest click.
            EventBus.getDefault().postSticky(new ContactCheckBoxClickEvent(item.getOrganId(), isSelects[0]));
            // Runs after the shared list is updated. The views are passed along so the callback
            // reads the checkbox state when the response arrives, not when the tap happened.
            requestData(checkBox, tv_people_size, item.getOrganId(), item.getOrganType());
        });
        helper.setText(R.id.tv_name, item.getOrganName());
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactBean.UserListBean item) {
        // The stored user id marks the current user's own row, which gets the msedu_myself_text
        // suffix and the unable checkbox icon.
        String userId = SPUtil.getString("USER_ID");

        helper.setText(R.id.cb_name, TextUtils.equals(userId, item.getUserId()) ? item.getUserName() + mContext.getString(R.string.msedu_myself_text) : item.getUserName())
                .setChecked(R.id.cb_name, item.isSelected())
                .setText(R.id.tv_class, item.getUserAttribute());

        // Both branches set a drawable, so a recycled row never keeps another user's icon. Rows
        // for the current user or flagged isUnable get the unable icon.
        if (TextUtils.equals(userId, item.getUserId()) || item.isUnable())
            ((CheckBox) helper.getView(R.id.cb_name)).setButtonDrawable(R.drawable.icon_selected_unable);
        else
            ((CheckBox) helper.getView(R.id.cb_name)).setButtonDrawable(R.drawable.selector_checkbox_circle1);

    }

    public void requestData(CheckBox checkBox, TextView tv_people_size, String organId , int organType) {
        showProgressDialog();
        ContactRequest request = new ContactRequest();
        request.setOrganId(organId);
        request.setOrganType(organType);
        mDisposable = RetrofitUtil.getInstance().getOrganContacts(request, new SimpleObserver<ContactBean>() {
            @Override
            protected void onSuccess(ContactBean data) throws Exception {
                mContactList = data.getUserList();
                ((ContactActivity) mContext).setSelectedContact(data.getUserList(), checkBox.isChecked());
                tv_people_size.setText(mContext.getString(R.string.msedu_select_all) + data.getUserList().size() + mContext.getString(R.string.msedu_people_text));

                tv_people_size.setVisibility(checkBox.isChecked() ? View.GONE : View.GONE);
                hideProgressDialog();
                // Appends the returned organisations to the shared list. It then sets the
                // checkbox's state on every shared entry whose organId matches any returned
                // organisation, including entries that were already there.
                Constants.mOrganContactList.addAll(data.getOrganList());
                for (ContactBean.UserListBean bean : Constants.mOrganContactList) {
                    for (ContactBean.UserListBean bean1 : data.getOrganList()) {
                        if (TextUtils.equals(bean1.getOrganId(), bean.getOrganId())) {
                            bean.setSelected(checkBox.isChecked());
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // The failure path and the error-code path below only close the dialog and leave
                // the shared list unchanged.
                hideProgressDialog();
            }

            @Override
            protected void onCodeError(int code, String msg) throws Exception {
                super.onCodeError(code, msg);
                hideProgressDialog();
            }
        });
    }


    /**
     * Builds the dialog once and reuses it. Cancelling it with back disposes the in-flight
     * request, and the isShowing check keeps repeated calls from stacking the dialog.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.msedu_loading_text));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(dialogInterface -> {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
