/*
 * Lets the user pick meeting partners from one level of an organisation tree, where unit rows act
 * as headers and each user row can be ticked into the shared Constants.mSelectedContactList.
 * Startup reads the intent extras, starts the contact request, binds views and builds the adapter.
 * The response is turned into rows by processData, which copies selection from the shared lists.
 * Tapping a unit row opens another instance of this screen for that unit, and tapping a user
 * toggles it through setSelectedContact. Instances stay in step through EventBus: AddPartnerEvent
 * closes every open one, and the other two events push selection changes between levels.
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

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.model.bean.event.AddPartnerEvent;
import com.aldemex.msedu.model.bean.event.ContactCheckBoxClickEvent;
import com.aldemex.msedu.model.bean.event.ContactChildSelectedChangedEvent;
import com.aldemex.msedu.model.bean.request.ContactRequest;
import com.aldemex.msedu.model.bean.response.ContactBean;
import com.aldemex.msedu.model.bean.response.ContactBean.UserListBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.schedule.ContactAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.DensityUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.ToastUtil;
import com.aldemex.msedu.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactActivity extends BaseActivity {
    private static final String EXTRA_ORGAN_ID = "extra_organ_id";
    private static final String EXTRA_ORGAN_TYPE = "extra_organ_type";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IS_ALL = "extra_is_all";
    public List<UserListBean> mContactList = new ArrayList<>();
    private RecyclerView rvContact;
    private TextView tvSelectedPeople;
    private TextView btnSure;
    private ContactAdapter mAdapter;
    private ContactBean mContactBean;
    private String organId;
    private String title;
    private int organType;
    private List<UserListBean> organList;
    private boolean isSelectedAll;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_contact;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registration happens before initView, so a sticky ContactCheckBoxClickEvent can be
        // delivered here, before the intent is read and before the adapter exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void sureAddPartner(AddPartnerEvent event) {
        finish();
    }

    /**
     * processIntent must run before requestData, because the request is built from organId and
     * organType. initContactRecyclerView runs last and wraps mContactList, so rows added by
     * processData appear whether the response arrives before or after the adapter is built.
     */
    private void initView() {
        initToolBar();
        processIntent();
        requestData();
        rvContact = (RecyclerView) findViewById(R.id.rv_contact);
        tvSelectedPeople = (TextView) findViewById(R.id.tv_selected_people);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting before finishing lets the other ContactActivity instances and their
                // subscribers close too.
                EventBus.getDefault().post(new AddPartnerEvent());
                finish();
            }
        });
        findViewById(R.id.iv_left_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.finish();
            }
        });
        tvSelectedPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.startActivity(SelectedMeetingPartnerActivity.getIntent(ContactActivity.this, null));
            }
        });

        // Shows the raw size of the shared list. onResume and setSelectedContact later replace
        // this text with their own counts.
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + Constants.mSelectedContactList.size() + getString(R.string.msedu_people));

        // Non-English text gets a larger counter and a wider confirm button (150 dp against 120
        // dp), converted to pixels for the current screen density.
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
        initContactRecyclerView();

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
        mAdapter.notifyDataSetChanged();
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + hadSelectedList.size() + getString(R.string.msedu_people));
    }

    /**
     * When selecting, every given bean is flagged and appended to the shared list, except the
     * signed-in user's own entry, whose id is read from SPUtil under "USER_ID". When deselecting,
     * every shared entry whose userId matches a given bean is removed, again sparing the signed-in
     * user. Recent-contact flags are then mirrored, and duplicates are collapsed.
     */
    public void setSelectedContact(List<UserListBean> selectedContactList, boolean isSelected) {
        String userId = SPUtil.getString("USER_ID");
        if (isSelected) {
            for (UserListBean bean : selectedContactList) {
                bean.setSelected(true);
            }
            for (UserListBean bean : selectedContactList) {
                if (!TextUtils.equals(bean.getUserId(), userId)) {
                    Constants.mSelectedContactList.add(bean);
                }
            }
        } else {
            Iterator<UserListBean> iterator = Constants.mSelectedContactList.iterator();
            while (iterator.hasNext()) {
                UserListBean selectedBean = iterator.next();
                for (UserListBean bean : selectedContactList) {
                    if (TextUtils.equals(selectedBean.getUserId(), bean.getUserId()) && !TextUtils.equals(selectedBean.getUserId(), userId)) {
                        iterator.remove();
                    }
                }
            }
        }
        // Copies the new flag onto any matching entry in the shared recent list, so
        // ContactRecentActivity shows the same state.
        for (UserListBean recentBean : Constants.mRecentContactList) {
            for (UserListBean bean : selectedContactList) {
                if (TextUtils.equals(bean.getUserId(), recentBean.getUserId())) {
                    recentBean.setSelected(bean.isSelected());
                }
            }
        }

        removeMultiData();
        tvSelectedPeople.setText(getString(R.string.msedu_had_selected) + Constants.mSelectedContactList.size() + getString(R.string.msedu_people));
    }

    /**
     * Deduplicates by userId through a TreeSet. addAll keeps the first occurrence, so the result
     * is also sorted by userId. For example, [B, A, B] becomes [A, B]. Every userId must be
     * non-null, because the comparator calls compareTo on it.
     */
    private void removeMultiData() {
        Set<UserListBean> userListBeans = new TreeSet<>(new Comparator<UserListBean>() {
            @Override
            public int compare(UserListBean o1, UserListBean o2) {
                return o1.getUserId().compareTo(o2.getUserId());
            }
        });
        userListBeans.addAll(Constants.mSelectedContactList);
        Constants.mSelectedContactList.clear();
        Constants.mSelectedContactList.addAll(new ArrayList<>(userListBeans));
    }

    @Subscribe
    public void onChildSelectedStatusChanged(ContactChildSelectedChangedEvent event) {
        if (mContactList != null) {
            for (UserListBean bean : mContactList) {
                if (TextUtils.equals(event.getOrganId(), bean.getOrganId())) {
                    bean.setSelected(event.getSelected());
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void ContactCheckBoxClickEvent(ContactCheckBoxClickEvent event) {
        organId = getIntent().getStringExtra(EXTRA_ORGAN_ID);
        if (TextUtils.equals(event.getClickedOrganId(), organId)) {
            for (UserListBean bean : mContactList) {
                bean.setSelected(event.isChecked());
            }
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void initContactRecyclerView() {
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        // A non-empty organId tells the adapter that this is a nested level, not the top.
        mAdapter = new ContactAdapter(mContactList, !TextUtils.isEmpty(organId), organId);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserListBean bean = (UserListBean) adapter.getItem(position);
            // Taps on missing rows or unable rows, such as the signed-in user, are ignored.
            if (bean == null || bean.isUnable()) {
                return;
            }
            if (bean.isHeader) {
                clickedOrganId = bean.getOrganId();
                // The unit's current tick is passed on as the all-selected flag of the child
                // screen.
                startActivity(ContactActivity.getIntent(ContactActivity.this, bean.getOrganId(), bean.getOrganType(),
                        bean.getOrganName(), bean.isSelected()));
            } else {
                bean.setSelected(!bean.isSelected());
                if (bean.isSelected()) {
                    // The unit is first marked selected in Constants.mOrganContactList. If any row
                    // in mContactList, headers included, is still unticked, that mark is taken
                    // back. So the unit ends up selected only when every row is ticked.
                    for (UserListBean bean1 : Constants.mOrganContactList) {
                        if (TextUtils.equals(organId, bean1.getOrganId())) {
                            bean1.setSelected(true);
                        }
                    }
                    for (int i = 0; i < mContactList.size(); i++) {
                        if (!mContactList.get(i).isSelected()) {
                            for (UserListBean bean1 : Constants.mOrganContactList) {
                                if (TextUtils.equals(organId, bean1.getOrganId())) {
                                    bean1.setSelected(false);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // Tells the parent level to untick the header row for this unit.
                    EventBus.getDefault().post(new ContactChildSelectedChangedEvent(organId, false));
                }

                // tempList is reused as a one-element list, so setSelectedContact can handle
                // single taps and bulk changes the same way.
                tempList.clear();
                tempList.add(bean);
                setSelectedContact(tempList, bean.isSelected());
                // Flips the visible checkbox in place instead of rebinding the list; the row's
                // layout position counts the header.
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(rvContact, position + adapter.getHeaderLayoutCount(), R.id.cb_name);
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        rvContact.setAdapter(mAdapter);
    }

    /**
     * Rebuilt on every resume to hold the entries counted in the selected-people label.
     */
    List<UserListBean> hadSelectedList = new ArrayList<>();
    List<UserListBean> tempList = new ArrayList<>();
    private String clickedOrganId;

    /**
     * Depends on mContactBean, so it may only be called after a successful response, as
     * processData does.
     */
    public View getHeaderView() {
        View headerView = View.inflate(this, R.layout.header_recent_contact, null);
        RelativeLayout rlRecent = (RelativeLayout) headerView.findViewById(R.id.rl_recent);
        TextView tvSize = (TextView) headerView.findViewById(R.id.tv_recent_size);
        tvSize.setText(mContactBean.getRecentContacts().size() + getString(R.string.msedu_people));
        rlRecent.setOnClickListener(view -> {
            // The recent list from the response is serialized into the intent of the
            // recent-contacts screen.
            startActivity(ContactRecentActivity.getIntent(this, mContactBean.getRecentContacts()));
        });

        return headerView;
    }

    public View getEmptyView() {
        return View.inflate(this, R.layout.empty_view, null);
    }

    private void initToolBar() {
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(R.string.msedu_select_contact, this.getResources().getColor(R.color.common_text_gray))
                .setBackButton(R.drawable.icon_back);
    }

    /**
     * beanId becomes the unit id of the new screen. A null or empty id means the top level, which
     * is the only level that gets the recent-contacts header.
     */
    public static Intent getIntent(Context context, String beanId, int organType, String organName, boolean isSelectedAll) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra(EXTRA_ORGAN_ID, beanId);
        intent.putExtra(EXTRA_ORGAN_TYPE, organType);
        intent.putExtra(EXTRA_IS_ALL, isSelectedAll);
        intent.putExtra(EXTRA_TITLE, organName);
        return intent;
    }

    /**
     * Must run after the layout is set, because it writes the title into tv_title_name. A missing
     * type defaults to 0 and a missing flag to false.
     */
    public void processIntent() {
        organId = getIntent().getStringExtra(EXTRA_ORGAN_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        organType = getIntent().getIntExtra(EXTRA_ORGAN_TYPE, 0);
        isSelectedAll = getIntent().getBooleanExtra(EXTRA_IS_ALL, false);
    }

    public void requestData() {
        ContactRequest request = new ContactRequest();
        request.setOrganId(organId);
        request.setOrganType(organType);
        addDisposable(RetrofitUtil.getInstance().getContact(request, new SimpleObserver<ContactBean>(this, true) {
            @Override
            protected void onSuccess(ContactBean bean) throws Exception {
                mContactBean = bean;
                // Clears mContactList before processData refills it, so a repeated response does
                // not add the rows twice.
                mContactList.clear();
                organList = mContactBean.getOrganList();
                processData();
            }

            @Override
            protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                ToastUtil.showShortToast(error.getMessage());
            }
        }));
    }

    /**
     * Unit rows are added first as headers, with the header text taken from getUserName. User rows
     * follow. Both copy selection from the shared lists, and because the inner loops do not break,
     * the last matching entry wins. Users marked unable in the shared list stay unable, and the
     * signed-in user is always unable.
     */
    private void processData() {
        for (UserListBean bean : organList) {
            bean.isHeader = true;
            bean.header = bean.getUserName();
            for (UserListBean staticBean : Constants.mOrganContactList) {
                if (TextUtils.equals(staticBean.getOrganId(), bean.getOrganId())) {
                    bean.setSelected(staticBean.isSelected());
                }
            }
            mContactList.add(bean);
        }
        String userId = SPUtil.getString("USER_ID");
        List<UserListBean> contactList = mContactBean.getUserList();
        for (UserListBean bean : contactList) {
            bean.isHeader = false;
            for (UserListBean selectedBean : Constants.mSelectedContactList) {
                if (TextUtils.equals(bean.getUserId(), selectedBean.getUserId())) {
                    bean.setSelected(selectedBean.isSelected());
                }
                if (TextUtils.equals(bean.getUserId(), selectedBean.getUserId())) {
                    if (selectedBean.isUnable()) {
                        bean.setUnable(true);
                    }
                }
            }
            if (TextUtils.equals(userId, bean.getUserId())) {
                bean.setUnable(true);
            }
            mContactList.add(bean);
        }
        if (mAdapter != null) {
            // The recent header is added only once, and only at the top level, where organId is
            // empty.
            if (mAdapter.getHeaderLayoutCount() == 0) {
                // 只有在顶层才展示最近联系人
                if (TextUtils.isEmpty(organId)) {
                    mAdapter.setHeaderView(getHeaderView());
                }
            }
            mAdapter.setEmptyView(getEmptyView());
            mAdapter.setNewData(mContactList);
        }
    }

}
