/*
 * Shows the recent contacts handed over in the intent, with a header that ticks or unticks them
 * all, and keeps Constants.mRecentContactList and Constants.mSelectedContactList in step.
 * processIntent rebuilds the shared recent list from the extra, dropping the signed-in user and
 * copying selection and unable flags from the shared selected list. Single taps and the header
 * both go through setSelectedContact, then updateSelectedPeopleSize recomputes the select-all box
 * and both counters. The confirm button finishes the screen and posts AddPartnerEvent, which
 * closes the open ContactActivity screens.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.AddPartnerEvent;
import com.aldemex.msedu.model.bean.response.ContactBean.UserListBean;
import com.aldemex.msedu.ui.adapter.schedule.RecentContactAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.DensityUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactRecentActivity extends BaseActivity {
    private static final String EXTRA_RECENT_CONTACT = "extra_recent_contact";
    private TextView btnSure;
    private RecyclerView rvRecentContact;
    private RecentContactAdapter mAdapter;
    private CheckBox cbAll;
    private TextView tvHadSelected;
    private TextView tvSelectedPeople;
    List<UserListBean> tempList = new ArrayList<>();
    /**
     * Recent contacts that are currently selected; its size feeds the "selected X of Y" header
     * text.
     */
    List<UserListBean> mSelectedPeopleList = new ArrayList<>();
    List<UserListBean> hadSelectedList = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recent_contact;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Runs first, because the counters and the adapter both read the shared recent list that
        // it fills.
        processIntent();
        initToolBar();
        rvRecentContact = (RecyclerView) findViewById(R.id.rv_recent_contact);
        tvSelectedPeople = (TextView) findViewById(R.id.tv_selected_people);
        hadSelectedList.clear();
        for (UserListBean bean : Constants.mSelectedContactList) {
            if (bean.isSelected() || bean.isUnable()) {
                // Shared entries without a userId take their eduUserId, so later comparisons by
                // userId can match them.
                if (TextUtils.isEmpty(bean.getUserId())) {
                    bean.setUserId(bean.getEduUserId());
                }
                hadSelectedList.add(bean);
            }
        }
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + hadSelectedList.size() + getString(R.string.msedu_people));
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post(new AddPartnerEvent());
            }
        });
        tvSelectedPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactRecentActivity.this.startActivity(SelectedMeetingPartnerActivity.getIntent(ContactRecentActivity.this, null));
            }
        });
        if (!LanguageUtil.isEnglish()) {
            tvSelectedPeople.setTextSize(18);
            ViewGroup.LayoutParams layoutParams = btnSure.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(this, 150);
            btnSure.setLayoutParams(layoutParams);
        } else {
            btnSure.setTextSize(14);
            ViewGroup.LayoutParams layoutParams = btnSure.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(this, 120);
            btnSure.setLayoutParams(layoutParams);
        }
        initRecentContactRecyclerView();

    }

    private void initRecentContactRecyclerView() {
        rvRecentContact.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the shared recent list itself, so changes to those beans show up on
        // the next refresh.
        rvRecentContact.setEnabled(false);
        mAdapter = new RecentContactAdapter(Constants.mRecentContactList);
        // The header must be built before any click handler runs, because getHeaderView assigns
        // cbAll and tvHadSelected, which updateSelectedPeopleSize uses.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(getHeaderView());
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserListBean bean = (UserListBean) adapter.getItem(position);
                if (bean == null || bean.isUnable()) {
                    return;
                }
                // The adapter's list is Constants.mRecentContactList, so the bean looked up by
                // position is the same bean. This simply flips its flag.
                bean.setSelected(!Constants.mRecentContactList.get(position).isSelected());
                tempList.clear();
                tempList.add(bean);
                setSelectedContact(tempList, bean.isSelected());
                updateSelectedPeopleSize();
                mAdapter.notifyDataSetChanged();
            }
        });
        rvRecentContact.setAdapter(mAdapter);

    }

    /**
     * When deselecting, flags are cleared and shared entries are removed, first by matching userId
     * and then by equality. When selecting, the beans are flagged and appended without checking
     * for existing entries. The label written here shows the raw list size, and the callers'
     * updateSelectedPeopleSize then replaces it with the filtered count.
     */
    public void setSelectedContact(List<UserListBean> selectedContactList, boolean isSelected) {
        if (!isSelected) {
            for (UserListBean bean : selectedContactList) {
                bean.setSelected(false);
            }
            // Removing by index while i keeps advancing skips the entry that moves into slot i.
            // The removeAll that follows then drops any beans that are still the same objects.
            for (int i = 0; i < Constants.mSelectedContactList.size(); i++) {
                for (UserListBean bean : selectedContactList) {
                    if (TextUtils.equals(bean.getUserId(), Constants.mSelectedContactList.get(i).getUserId())) {
                        Constants.mSelectedContactList.remove(Constants.mSelectedContactList.get(i));
                    }
                }
            }
            Constants.mSelectedContactList.removeAll(selectedContactList);
        } else {
            for (UserListBean bean : selectedContactList) {
                bean.setSelected(true);
            }
            Constants.mSelectedContactList.addAll(selectedContactList);
        }
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + Constants.mSelectedContactList.size() + getString(R.string.msedu_people));
    }

    public View getHeaderView() {
        View headerView = View.inflate(this, R.layout.header_all_selected, null);
        RelativeLayout rlAll = (RelativeLayout) headerView.findViewById(R.id.rl_all_selected);
        cbAll = (CheckBox) headerView.findViewById(R.id.cb_all);
        tvHadSelected = (TextView) headerView.findViewById(R.id.tv_had_selected);
        updateSelectedPeopleSize();
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no recent contacts the tap does nothing, so the box is never toggled on an
                // empty list.
                if (Constants.mRecentContactList.size() == 0) {
                    return;
                }
                cbAll.setChecked(!cbAll.isChecked());
                // Applies the new checkbox state to every recent contact that is not unable and
                // not already in that state, then adds or removes those in the shared list.
                tempList.clear();
                for (UserListBean bean : Constants.mRecentContactList) {
                    if (bean.isUnable() || bean.isSelected() == cbAll.isChecked()) {
                        continue;
                    }
                    bean.setSelected(cbAll.isChecked());
                    tempList.add(bean);
                }
                setSelectedContact(tempList, cbAll.isChecked());
                updateSelectedPeopleSize();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });
        return headerView;
    }

    /**
     * Any unselected contact unticks the select-all box, and it is ticked again only when every
     * contact is selected. An empty list gives 0 == 0 and therefore ends ticked. For example, 3
     * recent contacts with 2 selected give "selected 2, total 3" and leave the box unticked.
     */
    private void updateSelectedPeopleSize() {
        mSelectedPeopleList.clear();
        for (UserListBean bean : Constants.mRecentContactList) {
            if (bean.isSelected()) {
                mSelectedPeopleList.add(bean);
            } else {
                cbAll.setChecked(false);
            }
        }
        if (mSelectedPeopleList.size() == Constants.mRecentContactList.size()) {
            cbAll.setChecked(true);
        }
        // Counts shared entries that are selected or unable, the same rule ContactActivity uses
        // for its label.
        hadSelectedList.clear();
        for (UserListBean bean : Constants.mSelectedContactList) {
            if (bean.isSelected() || bean.isUnable()) {
                hadSelectedList.add(bean);
            }
        }
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + hadSelectedList.size() +
                getString(R.string.msedu_people));
        tvHadSelected.setText(getString(R.string.msedu_had_selected) + mSelectedPeopleList.size() + getString(R.string.msedu_total_people)
                + Constants.mRecentContactList.size() + getString(R.string.msedu_people));
    }

    private void initToolBar() {
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_nearest_contact, this.getResources().getColor(R.color.common_text_gray))
                .setBackButton(R.drawable.icon_back);
    }

    /**
     * The list is stored as a Serializable extra, so the runtime list must implement Serializable
     * or the cast throws ClassCastException.
     */
    public static Intent getIntent(Context context, List<UserListBean> recentList) {
        Intent intent = new Intent(context, ContactRecentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECENT_CONTACT, (Serializable) recentList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        hadSelectedList.clear();
        for (UserListBean bean : Constants.mSelectedContactList) {
            if (bean.isSelected() || bean.isUnable()) {
                hadSelectedList.add(bean);
            }
        }
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + hadSelectedList.size() + getString(R.string.msedu_people));
    }

    private void processIntent() {
        // The shared recent list is cleared and refilled, so opening this screen again does not
        // stack copies.
        Constants.mRecentContactList.clear();
        List<UserListBean> recentList = (List<UserListBean>) getIntent().getExtras().getSerializable(EXTRA_RECENT_CONTACT);
        List<UserListBean> allList = new ArrayList<>();
        if (recentList != null) {
            for (UserListBean bean : recentList) {
                // A missing userId falls back to eduUserId. Contacts whose eduUserId equals
                // AppUtil.getUserId() are left out. getEduUserId must be non-null, because equals
                // is called on it.
                if (TextUtils.isEmpty(bean.getUserId())) {
                    bean.setUserId(bean.getEduUserId());
                }
                if (!bean.getEduUserId().equals(AppUtil.getUserId())) {
                    allList.add(bean);
                }
            }
        }
        Constants.mRecentContactList.addAll(allList);
        for (UserListBean recentBean : Constants.mRecentContactList) {
            // A remaining entry that matches the stored "USER_ID" is locked as both selected and
            // unable. Any other entry copies its flags from the last matching shared selected
            // entry, and keeps them if there is no match.
            if (TextUtils.equals(SPUtil.getString("USER_ID"), recentBean.getUserId())) {
                recentBean.setUnable(true);
                recentBean.setSelected(true);
            } else {
                for (UserListBean bean : Constants.mSelectedContactList) {
                    if (TextUtils.equals(bean.getUserId(), recentBean.getUserId())) {
                        recentBean.setSelected(bean.isSelected());
                        recentBean.setUnable(bean.isUnable());
                    }
                }
            }
        }
    }
}
