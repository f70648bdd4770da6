/*
 * Lets the user pick meeting participants from the static list Constants.mSelectedContactList,
 * which this screen edits in place and shows through its adapter. init wires the views, builds the
 * adapter over that list, then either fetches an existing meeting's participants from the server
 * or inserts the current user as a locked, selected entry. Each onResume merges in the server's
 * locked entries, copies selection state from Constants.mRecentContactList, recounts and moves the
 * current user to the front. The sure button returns the selected entries under "extra_contact"
 * with RESULT_OK, and any AddPartnerEvent on the EventBus closes the screen.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.AddPartnerEvent;
import com.aldemex.msedu.model.bean.request.MeetingRequest;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.schedule.ContactAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择参会人员
 */
@SuppressLint("Registered")
public class SelectedMeetingPartnerActivity extends BaseActivity {
    /**
     * Intent extra key: getIntent writes it, and processIntent reads it to choose between loading
     * an existing meeting and starting a new one.
     */
    private static final String EXTRA_MEETING_ID = "extra_meeting_id";
    /**
     * 最近选取的联系人的RecyclerView
     */
    private RecyclerView rvNearestContact;
    private TextView tvClass;
    private TextView tvSelectedPeople;
    private TextView btnSure;
    private ContactAdapter mAdapter;

    private CheckBox cbAll;
    List<ContactBean.UserListBean> tempList = new ArrayList<>();
    /**
     * Entries counted as chosen: selected ones plus locked ones, so a locked but unselected entry
     * still counts. It drives the count text and the select-all box, but the sure button builds
     * its result from isSelected alone.
     */
    List<ContactBean.UserListBean> hadSelectedContacts = new ArrayList<>();
    /**
     * Locked entries built from the server response. The list only grows, and removeMultiData
     * merges it back into the shared list on every call, so these people reappear after each
     * onResume.
     */
    List<ContactBean.UserListBean> unableSelectedList = new ArrayList<>();
    private List<ContactBean.UserListBean> mHadSelectedContactList;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_meeting_partner;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in init, so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any AddPartnerEvent posted while this activity is registered closes it, whatever the event
     * holds.
     */
    @Subscribe
    public void sureAddPartner(AddPartnerEvent event) {
        finish();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initToorBar();
        rvNearestContact = findViewById(R.id.rv_nearest_contact);
        tvSelectedPeople = findViewById(R.id.tv_selected_people);
        btnSure = findViewById(R.id.btn_sure);
        findViewById(R.id.iv_left_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only entries with isSelected true are returned. Locked unselected ones (notAttend and
        // init people from the server) are left out. The locked current user is kept, because
        // every path that locks that user also selects them.
        btnSure.setOnClickListener(v -> {
            hadSelectedContacts.clear();
            for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
                if (userListBean.isSelected()) {
                    hadSelectedContacts.add(userListBean);
                }
            }
            Intent intent = new Intent(this, AddNewScheduleActivity.class);
            Bundle bundle = new Bundle();
            // The cast relies on the ArrayList being Serializable. The caller reads it back under
            // the key "extra_contact".
            bundle.putSerializable("extra_contact", (Serializable) hadSelectedContacts);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        findViewById(R.id.rl_add_from_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is requested here, so any change this makes to the shared lists is
                // seen only when onResume re-reads them.
                startActivity(ContactActivity.getIntent(SelectedMeetingPartnerActivity.this, "", -1, getResources().getString(R.string.msedu_select_contact), false));
            }
        });
        // The adapter must exist before processIntent runs, because that method adds the header to
        // it and notifies it.
        initContactRecyclerView();
        processIntent();
    }

    /**
     * Builds a new select-all header on each call and rebinds cbAll and tvClass to it. Clicking
     * the header toggles the box, gives every unlocked entry the new state and rebuilds
     * hadSelectedContacts. Locked entries keep their state but still count. Example: 5 entries
     * with 1 locked: checking the box counts 5, unchecking it counts 1.
     */
    public View getHeaderView() {
        View headerView = View.inflate(this, R.layout.header_all_selected, null);

        cbAll = headerView.findViewById(R.id.cb_all);
        tvClass = headerView.findViewById(R.id.tv_had_selected);
        //设置数据
        tvClass.setText(Constants.mSelectedContactList.size() + "人");
        //全选按钮点击事件
        headerView.setOnClickListener(v -> {
            cbAll.setChecked(cbAll.isChecked() ? false : true);
            // Because the list is cleared first, the remove branch below finds nothing to remove.
            // The list ends up holding exactly the selected or locked entries.
            hadSelectedContacts.clear();
            for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
                if (!userListBean.isUnable()) {
                    userListBean.setSelected(cbAll.isChecked());
                }

                if (userListBean.isSelected() || userListBean.isUnable()) {
                    hadSelectedContacts.add(userListBean);
                } else {
                    hadSelectedContacts.remove(userListBean);
                }
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            LogUtil.i(hadSelectedContacts.size());
            tvSelectedPeople.setText(getResources().getString(R.string.msedu_has_select_text) + hadSelectedContacts.size() + getResources().getString(R.string.msedu_people_text));
        });
        return headerView;
    }


    /**
     * Brings the screen in line with the shared lists on every resume, so mAdapter must already
     * exist. It merges in the locked server entries and drops repeated userIds. It locks the
     * current user, copies selection for other unlocked entries from the recent list, recounts,
     * and checks the select-all box only when every entry counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hadSelectedContacts.clear();
        removeMultiData();
        //映射 最新列表 && 已选列表
        for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
            // The current user is forced to selected and locked even if the recent list holds them
            // unlocked.
            if (TextUtils.equals(SPUtil.getString("USER_ID"), userListBean.getUserId())) {
                userListBean.setUnable(true);
                userListBean.setSelected(true);
                continue;
            }
            // Locked entries keep the selection that the server data or earlier code gave them.
            if (userListBean.isUnable()) {
                continue;
            }
            // Unlocked entries take the selection state from the recent list entry with the same
            // userId; if several match, the last one wins. With no match, the state is left as it is.
            for (ContactBean.UserListBean recentContact : Constants.mRecentContactList) {
                if (TextUtils.equals(recentContact.getUserId(), userListBean.getUserId())) {
                    if (recentContact.isSelected()) {
                        userListBean.setSelected(true);
                    } else {
                        userListBean.setSelected(false);
                    }

                }
            }
        }
        for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
            if (userListBean.isSelected() || userListBean.isUnable()) {
                hadSelectedContacts.add(userListBean);
            }
        }
        // Adds the header here when initContactRecyclerView skipped it because the list was empty
        // at that point.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(getHeaderView());
        }
        if (cbAll != null) {
            // Equal sizes mean every entry is selected or locked. With an empty list both sizes
            // are 0, so the box is checked.
            if (hadSelectedContacts.size() == Constants.mSelectedContactList.size()) {
                cbAll.setChecked(true);
            } else {
                cbAll.setChecked(false);
            }
        }
        if (tvClass != null) {
            tvClass.setText(Constants.mSelectedContactList.size() + getResources().getString(R.string.msedu_people_text));
        }
        // Moving entry i to the front shifts entries 0..i-1 up by one and leaves i+1 onward in
        // place, so the scan stays correct. The earlier deduplication leaves at most one matching
        // entry.
        for (int i = 0; i < Constants.mSelectedContactList.size(); i++) {
            if (TextUtils.equals(SPUtil.getString("USER_ID"), Constants.mSelectedContactList.get(i).getUserId())) {
                ContactBean.UserListBean userListBean = Constants.mSelectedContactList.get(i);
                Constants.mSelectedContactList.remove(i);
                Constants.mSelectedContactList.add(0, userListBean);
            }
        }
        // Hands the adapter the same shared list object, now with the current user first.
        mAdapter.setNewData(Constants.mSelectedContactList);
        tvSelectedPeople.setText(getResources().getString(R.string.msedu_has_select_text) + hadSelectedContacts.size() + getResources().getString(R.string.msedu_people_text));
    }


    /**
     * 初始化联系人的RecyclerView
     */
    private void initContactRecyclerView() {
        rvNearestContact.setLayoutManager(new LinearLayoutManager(this));
        rvNearestContact.setHasFixedSize(true);
        // Keeps a reference to the shared list itself. removeMultiData and the reorder steps
        // change that list in place, so this reference still sees the current contents later.
        List<ContactBean.UserListBean> mSelectedContactList = Constants.mSelectedContactList;
        // A header is added only when entries already exist. Otherwise processIntent, the network
        // callback or onResume add it later.
        mAdapter = new ContactAdapter(mSelectedContactList, true, "");
        if (mAdapter.getHeaderLayoutCount() == 0 && mSelectedContactList.size() > 0) {
            mAdapter.addHeaderView(getHeaderView());
        }

        // Tapping an unlocked row flips its selection and keeps hadSelectedContacts in step.
        // Deselecting unchecks the select-all box, and reaching the full count checks it. Example:
        // 4 entries, current user locked, 1 other selected, so the count is 2. Tapping the last
        // two makes 4 and checks the box.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //当点击item时候,给CheckBox设置被点击状态
                ContactBean.UserListBean userListBean = (ContactBean.UserListBean) adapter.getItem(position);
                if (userListBean != null) {
                    // Locked rows (the current user and people from the server) ignore taps.
                    if (userListBean.isUnable()) {
                        return;
                    }
                    userListBean.setSelected(userListBean.isSelected() ? false : true);
                    if (userListBean.isSelected()) {
                        hadSelectedContacts.add(userListBean);
                    } else {
                        cbAll.setChecked(false);
                        hadSelectedContacts.remove(userListBean);
                    }

                    if (hadSelectedContacts.size() == mSelectedContactList.size()) {
                        cbAll.setChecked(true);
                    }
                    tvSelectedPeople.setText(getResources().getString(R.string.msedu_has_select_text) + hadSelectedContacts.size() + getResources().getString(R.string.msedu_people_text));
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        rvNearestContact.setAdapter(mAdapter);
    }

    /**
     * 初始化toorBar
     */
    private void initToorBar() {
        // Sets a white background, the title and the back icon, then gives the back view a finish
        // listener; init sets the same listener again on that view.
        TitleBarWidget.injectActivity(this).setBackground(android.R.color.white)
                .setTitle(R.string.msedu_partner, getResources().getColor(R.color.black_FF0F1C33))
                .setBackButton(R.drawable.icon_back);
        findViewById(R.id.iv_left_1).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Builds the launch intent. A null or empty meetingId makes processIntent take the new-meeting
     * path instead of loading participants.
     */
    public static Intent getIntent(Context context, String meetingId) {
        Intent intent = new Intent(context, SelectedMeetingPartnerActivity.class);
        intent.putExtra(EXTRA_MEETING_ID, meetingId);
        return intent;
    }

    private void processIntent() {
        String stringExtra = getIntent().getStringExtra(EXTRA_MEETING_ID);
        // A meeting id means an existing meeting. Its participants are loaded from the server and
        // applied in the callback.
        if (!TextUtils.isEmpty(stringExtra)) {
            getMeetingPartnerData(stringExtra);
        } else {
            //默认添加自己,且无法取消选择
            ContactBean.UserListBean userListBean = new ContactBean.UserListBean(false, "");
            userListBean.setUserName(SPUtil.getString("USER_NAME"));
            userListBean.setUnable(true);
            userListBean.setSelected(true);
            userListBean.setUserId(SPUtil.getString("USER_ID"));
            // Looks for the current user's id so that reopening the screen does not add a second
            // self entry. An existing self entry is left as it is here; onResume locks and selects
            // it.
            boolean isExist = false;
            for (ContactBean.UserListBean mHadSelectedContact : Constants.mSelectedContactList) {
                if (TextUtils.equals(SPUtil.getString("USER_ID"), mHadSelectedContact.getUserId())) {
                    isExist = true;
                    continue;
                }
            }
            if (!isExist) {
                Constants.mSelectedContactList.add(0, userListBean);
            }
            if (mAdapter.getHeaderLayoutCount() == 0 && Constants.mSelectedContactList.size() > 0) {
                mAdapter.addHeaderView(getHeaderView());
            }
            // Shows the full list size here, which can differ from the selected-or-locked count
            // that onResume and the click handlers show.
            tvSelectedPeople.setText(getResources().getString(R.string.msedu_has_select_text) + Constants.mSelectedContactList.size() + getResources().getString(R.string.msedu_people_text));
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取某场会议的参会人员
     *
     * @param meetingId 会议id
     */
    public void getMeetingPartnerData(String meetingId) {
        // Sends meetingId as mainId and rebuilds the shared list from the response when it
        // succeeds. The empty onFailure leaves everything unchanged. Each returned person becomes
        // a locked entry: notAttend and init people unselected, attend people selected. All of
        // them are added to unableSelectedList.
        MeetingRequest approvalRequest = new MeetingRequest();
        approvalRequest.setMainId(meetingId);
        addDisposable(RetrofitUtil.getInstance().getMeetingPartner(approvalRequest, new SimpleObserver<MeetingPartnerBean>(this, true) {
            @Override
            protected void onSuccess(MeetingPartnerBean meetingPartnerBean) throws Exception {
                //notAttend列表 (无法选中)
                for (MeetingPartnerBean.InitBean initBean : meetingPartnerBean.getNotAttend()) {
                    ContactBean.UserListBean userList = new ContactBean.UserListBean(false, "");
                    userList.setUserName(initBean.getUserName());
                    userList.setUserId(initBean.getUserId());
                    userList.setUserAttribute(initBean.getUserAttribute());
                    userList.setSelected(false);
                    userList.setUnable(true);
                    unableSelectedList.add(userList);
                }

                //init列表 (无法选中)
                for (MeetingPartnerBean.InitBean initBean : meetingPartnerBean.getInit()) {
                    ContactBean.UserListBean userList = new ContactBean.UserListBean(false, "");
                    userList.setUserName(initBean.getUserName());
                    userList.setUserId(initBean.getUserId());
                    userList.setUserAttribute(initBean.getUserAttribute());
                    userList.setSelected(false);
                    userList.setUnable(true);
                    unableSelectedList.add(userList);
                }

                //attend列表 选中状态无法变更
                for (MeetingPartnerBean.InitBean initBean : meetingPartnerBean.getAttend()) {
                    ContactBean.UserListBean userList = new ContactBean.UserListBean(false, "");
                    userList.setUserName(initBean.getUserName());
                    userList.setUserId(initBean.getUserId());
                    userList.setUserAttribute(initBean.getUserAttribute());
                    userList.setSelected(true);
                    userList.setUnable(true);
                    unableSelectedList.add(userList);
                }
                // Merges the locked entries into the shared list, keeping one entry per userId in
                // descending order. An entry already in the shared list wins over its server copy.
                removeMultiData();

                //当前用户设为选中 并禁止取消选择
                SPUtil.getString("USER_ID");
                // Flips the merged list into ascending userId order before the adapter is rebuilt.
                Collections.reverse(Constants.mSelectedContactList);
                for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
                    if (TextUtils.equals(SPUtil.getString("USER_ID"), userListBean.getUserId())) {
                        userListBean.setUserName(userListBean.getUserName());
                        userListBean.setSelected(true);
                        userListBean.setUnable(true);
                    }
                }

                if (mAdapter.getHeaderLayoutCount() == 0 && Constants.mSelectedContactList.size() > 0) {
                    mAdapter.addHeaderView(getHeaderView());
                }
                tvSelectedPeople.setText(getResources().getString(R.string.msedu_has_select_text) + Constants.mSelectedContactList.size() + getResources().getString(R.string.msedu_people_text));
                // Replaces mAdapter with a new adapter over the same list, which also builds a new
                // header, so cbAll and tvClass now point at that header.
                initContactRecyclerView();
                // Appends without clearing first; removeMultiData1 below drops any userId that
                // appears twice.
                for (ContactBean.UserListBean userListBean : Constants.mSelectedContactList) {
                    if (userListBean.isSelected() || userListBean.isUnable()) {
                        hadSelectedContacts.add(userListBean);
                    }
                }

                removeMultiData1(hadSelectedContacts);
                if (cbAll != null) {
                    if (hadSelectedContacts.size() == Constants.mSelectedContactList.size()) {
                        cbAll.setChecked(true);
                    } else {
                        cbAll.setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        }));
    }

    /**
     * 数据去重
     */
    private void removeMultiData() {
        // Puts unableSelectedList in front of the shared list, then keeps one entry per userId.
        // The reverse matters because TreeSet.add ignores an element whose id is already present,
        // so the last entry in the combined list wins. Example: ids [7 locked, 3, 7] reverse to
        // [7, 3, 7 locked] and keep the unlocked 7. The set iterates 3, 7 and the final reverse
        // gives 7, 3. Ids compare as strings, so "10" sorts before "9", and each userId must be
        // non-null.
        Constants.mSelectedContactList.addAll(0, unableSelectedList);
        Collections.reverse(Constants.mSelectedContactList);
        Set<ContactBean.UserListBean> contactArraySet = new TreeSet<>(
                (o1, o2) -> o1.getUserId().compareTo(o2.getUserId()));
        contactArraySet.addAll(Constants.mSelectedContactList);
        Constants.mSelectedContactList.clear();
        Constants.mSelectedContactList.addAll(new ArrayList<>(contactArraySet));

        Collections.reverse(Constants.mSelectedContactList);
    }


    /**
     * 数据去重
     */
    private void removeMultiData1(List<ContactBean.UserListBean> hadSelectedList) {
        // Does the same merge and deduplication as removeMultiData, but on the given list, changed
        // in place: for a repeated userId the copy from that list beats the copy from
        // unableSelectedList, and the result is in descending string order of userId.
        hadSelectedList.addAll(0, unableSelectedList);
        Collections.reverse(hadSelectedList);
        Set<ContactBean.UserListBean> contactArraySet = new TreeSet<>(
                (o1, o2) -> o1.getUserId().compareTo(o2.getUserId()));
        contactArraySet.addAll(hadSelectedList);
        hadSelectedList.clear();
        hadSelectedList.addAll(new ArrayList<>(contactArraySet));

        Collections.reverse(hadSelectedList);
    }
}
