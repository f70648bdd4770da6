/*
 * Lets the user pick people from an organisation tree and returns them to the caller. getUserData
 * fetches a flat list of nodes, links them under a synthetic root by pid on a background thread,
 * pre-checks leaves matching users passed in the intent, and then shows the root's children.
 * mCurrentNode drives the list contents, the breadcrumb bar and the check-all box. Check marks
 * live on the nodes themselves, so counts and the selected-users panel are recomputed from
 * mRootNode. Confirming flattens the checked leaves into ShareToUser JSON, which is set as the
 * result.
 */
package com.aldemex.msedu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.ShareToUser;
import com.aldemex.msedu.model.bean.UserNode;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.model.http.base.DefaultDisposableObserver;
import com.aldemex.msedu.ui.adapter.UserAdapter;
import com.aldemex.msedu.ui.adapter.UserSelectedAdapter;
import com.aldemex.msedu.ui.widget.TitleBarWidget;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.ScreenUtil;
import com.aldemex.msedu.utils.statusbar.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SelectUserActivity extends BaseActivity {
    @BindView(R.id.cb_all)
    CheckBox mAllCheckBox;
    @BindView(R.id.ll_nav_container)
    ViewGroup mNavContainer;
    @BindView(R.id.ll_check_all_container)
    ViewGroup mCheckAllContainer;
    @BindView(R.id.sv_nav)
    HorizontalScrollView mNavScrollView;
    @BindView(R.id.rv_user)
    RecyclerView mUserRecyclerView;
    @BindView(R.id.rl_bottom_container)
    ViewGroup mBottomContainer;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountView;
    @BindView(R.id.iv_arrow)
    ImageView mArrowView;
    @BindView(R.id.cover)
    View mCoverView;
    @BindView(R.id.fl_pop_window)
    ViewGroup mPopWindow;
    @BindView(R.id.ll_selected_container)
    ViewGroup mSelectedContainer;
    @BindView(R.id.tv_clear_selected)
    TextView mClearSelectedBtn;
    @BindView(R.id.rl_selected)
    RecyclerView mUserSelectedRecyclerView;

    private UserAdapter mUserAdapter;
    private UserSelectedAdapter mUserSelectedAdapter;

    /**
     * Backing list shared with mUserAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private List<UserNode> mUserNodes = new ArrayList<>();
    /**
     * Same in-place rule for the list shared with mUserSelectedAdapter in the selected-users
     * panel.
     */
    private List<UserNode> mUserSelecteNodes = new ArrayList<>();
    /**
     * Synthetic root with id "0", so top-level records attach under it only when their pid is "0".
     * Created once and reused by createRootNode.
     */
    private UserNode mRootNode;
    /**
     * Node whose children are listed. It stays null until the first successful load, which the
     * check-all handler checks for.
     */
    private UserNode mCurrentNode;

    /**
     * Users preselected by the caller, read from the "select_user_list" extra. It is null when
     * that extra is absent, and then no leaf is pre-checked.
     */
    private List<ShareToUser> extraSelectedList;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int textColor = getResources().getColor(R.color.color_0f1c33);
        TitleBarWidget.injectActivity(this)
                .setBackground(android.R.color.white)
                .setTitle(getString(R.string.msedu_title_select_user), textColor)
                .setBackButton(R.drawable.icon_back);

        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserRecyclerView.setItemAnimator(null);
        mUserAdapter = new UserAdapter(this, mUserNodes);
        mUserRecyclerView.setAdapter(mUserAdapter);

        mUserSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserSelectedRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mUserSelectedAdapter = new UserSelectedAdapter(this, mUserSelecteNodes);
        mUserSelectedRecyclerView.setAdapter(mUserSelectedAdapter);

        // getUserData creates mRootNode synchronously before sending the request, so
        // updateSelectedTotalView, which reads mRootNode, can run right after it.
        getUserData();
        updateSelectedTotalView();
    }

    /**
     * 获取所有人数据
     * 1.生成根节点
     * 2.获取部门数据
     * 3.为所有部门建立节点
     * 4.生成树
     * 5.通知展示根节点
     */
    private void getUserData(){
        if (getIntent().getSerializableExtra("select_user_list") != null) {
            extraSelectedList = (ArrayList<ShareToUser>) getIntent().getSerializableExtra("select_user_list");
        }
        // The root is made before the request, so both the background step and the main-thread
        // callback work on the same node.
        final UserNode rootNode = createRootNode();

        showLoading();
        // The body is JSON of the form {"userid": ...} carrying the current user's id.
        JsonObject paramJsonObject = new JsonObject();
        paramJsonObject.addProperty("userid", AppUtil.getUserId());
        String content = new Gson().toJson(paramJsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                content);
        RetrofitService.getInstance().getApi()
                .QueryXXTUser(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<CommonBean<String>>() {
                    @Override
                    public void accept(CommonBean<String> data) throws Exception {
                        // Only status 200 attaches children. Any other code leaves the root
                        // unchanged.
                        if (data.getStatusCode() == 200) {
                            Type listType = new TypeToken<List<UserNode>>() {
                            }.getType();
                            List<UserNode> userNodes = RetrofitService.buildGson().fromJson(data.getData(), listType);
                            if (userNodes == null) {
                                // A null parse result becomes an empty list, so buildTree always
                                // gets a list to scan.
                                userNodes = new ArrayList<UserNode>();
                            }
                            List<UserNode> nodes = buildTree(rootNode, userNodes);
                            rootNode.setChildrenNodes(nodes);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultDisposableObserver<String>(this) {
                    @Override
                    protected void onSuccess(String data) throws Exception {
                        hideLoading();
                        // Shows the root level and refreshes the count, which now includes the
                        // pre-checked leaves.
                        showNode(rootNode);
                        updateSelectedTotalView();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean netwotkError) throws Exception {
                        // The loading indicator is hidden on failure and on business errors too,
                        // so it never stays up.
                        super.onFailure(t, netwotkError);
                        hideLoading();
                    }

                    @Override
                    protected void onBusinessError(int code, String message) throws Exception {
                        super.onBusinessError(code, message);
                        hideLoading();
                    }
                });

    }

    /**
     * Returns the cached root when one exists, so repeated calls give the same node.
     */
    private UserNode createRootNode() {
        if (mRootNode != null) {
            return mRootNode;
        }
        UserNode root = new UserNode();
        root.setPid("");
        root.setId("0");
        root.setName(getString(R.string.msedu_all));
        root.setType("1");
        mRootNode = root;
        return root;
    }

    /**
     * 生成树
     */
    private List<UserNode> buildTree(UserNode rootNode, List<UserNode> left) {
        String id = rootNode.getId();
        List<UserNode> userNodes = new ArrayList<UserNode>();
        for (UserNode userNode : left) {
            String pid = userNode.getPid();
            if (pid.equals(id)) {
                // The parent link is set here so createNav can later walk from any node back to
                // the root.
                userNode.setParentNode(rootNode);
                UserNode node = filterUserNode(userNode); //填充user
                userNodes.add(node);
            }
        }
        for (UserNode userNode : userNodes) {
            List<UserNode> children = buildTree(userNode, left);
            userNode.setChildrenNodes(children);
        }
        return userNodes;
    }

    /**
     * 将传入的已选用户对应的叶子节点标记为选中
     */
    private UserNode filterUserNode(UserNode node) {
        if (extraSelectedList == null) {
            return node;
        }

        if (node.isLeaf()) {
            for (ShareToUser user : extraSelectedList) {
                if (user.getId() != null) {
                    if (node.getId().equals(user.getId())) {
                        node.setChecked(true);
                        break;
                    }
                } else {
                    if (node.getUserType().equals(String.valueOf(3))) {
                        if (node.getMobile().equals(user.getMobile())) {
                            node.setChecked(true);
                        }
                    } else {
                        if (node.getUserId().equals(user.getUserId())) {
                            node.setChecked(true);
                        }
                    }
                }
            }
        }

        return node;
    }

    /**
     * 显示指定节点下的所有子节点
     * @param node 要显示子节点的根节点
     */
    public void showNode(UserNode node) {
        // The breadcrumb is rebuilt only when the shown node changes. Refreshing the same node
        // through updateCurrentNode keeps it as it is.
        if (node != mCurrentNode) {
            mCurrentNode = node;
            rebuildNav(node);
        }
        List<UserNode> userNodes = node.getChildrenNodes();
        mUserNodes.clear();
        mUserNodes.addAll(userNodes);
        mUserAdapter.notifyDataSetChanged();

        int checkedCount = node.getChildrenCheckedCount();//子节点选中数
        // The check-all box shows as checked when at least one child counts as checked, not only
        // when all of them are.
        mAllCheckBox.setChecked(checkedCount != 0);
    }

    public void updateCurrentNode() {
        if (mCurrentNode != null) {
            showNode(mCurrentNode);
        }
    }

    /**
     * 重置路径面包屑
     * @param node 重建到的节点,回溯到根节点
     */
    private void rebuildNav(UserNode node) {
        mNavContainer.removeAllViews();
        createNav(node);

        //滚动到最右边
        mNavScrollView.post(new Runnable() {
            @Override
            public void run() {
                mNavScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 回溯到根节点生成路径面包屑
     */
    private void createNav(final UserNode node) {
        // Recurses to the parent before adding its own view, so items are appended root first and
        // the current node last, as in All > Dept > Team. Non-root items get a left margin and an
        // arrow icon.
        TextView navItem = createNavItem(node.getName());
        if (!node.isRoot()) {//根节点不需要front指示按钮
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ScreenUtil.dp2px(this, 11);
            navItem.setLayoutParams(lp);
            navItem.setCompoundDrawablePadding(ScreenUtil.dp2px(this, 11));
            navItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_next_gray, 0, 0, 0);
            createNav(node.getParentNode());
        }
        // Each ancestor is marked selected, which gives it its colour from the selector, and can
        // be clicked to jump back. The current node stays plain and cannot be clicked.
        if (node != mCurrentNode) {//当前节点保持选中不能点击状态
            navItem.setSelected(true);
            navItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNode(node);//再次展示改节点下的子节点
                }
            });
        }
        mNavContainer.addView(navItem);
    }

    private TextView createNavItem(String text) {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColorStateList(R.color.selector_nav_text));
        textView.setText(text);
        return textView;
    }

    @OnClick({R.id.cb_all, R.id.ll_check_all_container, R.id.rl_bottom_container, R.id.cover, R.id.tv_clear_selected, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break here. A click on the row flips the box and then falls into the
            // cb_all case, so both share one apply step.
            case R.id.ll_check_all_container:
                mAllCheckBox.setChecked(!mAllCheckBox.isChecked());
            case R.id.cb_all:
                // Before data has loaded there is no current node, so nothing is applied.
                if (mCurrentNode == null) {
                    break;
                }
                // Applies the box's new state to every child of the current node. The count is
                // then recomputed from the root.
                mCurrentNode.setAllChildChecked(mAllCheckBox.isChecked());
                mUserAdapter.notifyDataSetChanged();
                updateSelectedTotalView();
                break;
            case R.id.rl_bottom_container:
            case R.id.cover:
                toggleSelectedContainer();
                break;
            case R.id.tv_clear_selected:
                mUserSelecteNodes.clear();
                mUserSelectedAdapter.notifyDataSetChanged();
                // Unchecks the whole tree from the root, then redraws the current level so its
                // rows and check-all box match.
                mRootNode.setAllChildChecked(false);
                updateCurrentNode();
                updateSelectedTotalView();
                break;
            case R.id.btn_ok:
                submit();
                break;
        }
    }

    /**
     * Collects checked leaves from the whole tree, not just the shown level. Each one is mapped to
     * a ShareToUser, and the list is returned as JSON under the "json" extra with RESULT_OK.
     */
    private void submit(){
        List<UserNode> selectedUser = getAllSelectedUser(mRootNode);
        List<ShareToUser> shareToUserList = new ArrayList<>();
        for (UserNode node : selectedUser) {
            ShareToUser shareToUser = new ShareToUser();
            shareToUser.setId(node.getId());
            shareToUser.setUserId(node.getUserId());
            shareToUser.setName(node.getName());
            shareToUser.setEname(node.getEname());
            shareToUser.setType(node.getType());

            int userType = 0;
            // A null or empty user type becomes 0. Otherwise the string is parsed as an int, so
            // "3" becomes 3.
            if (!TextUtils.isEmpty(node.getUserType())){
                userType = Integer.parseInt(node.getUserType());
            }
            shareToUser.setUserType(userType);

            shareToUser.setUserImage(node.getUserImage());
            shareToUser.setMobile(node.getMobile());
            shareToUserList.add(shareToUser);
        }

        String json = RetrofitService.buildGson().toJson(shareToUserList);

        Intent intent = new Intent();
        intent.putExtra("json",json);
        setResult(RESULT_OK,intent);
        finish();
    }

    public void updateSelectedTotalView() {
        // The count is taken from the root, so it covers checks made in any branch.
        mSelectedCountView.setText(getString(R.string.msedu_select_user_selected, mRootNode.getChildrenCheckedCount()));
    }

    private void toggleSelectedContainer() {
        // Whether the cover is visible also serves as the open state of the selected-users panel.
        if (mCoverView.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are hidden only when the slide-out ends, so the panel stays
                    // visible while it animates away.
                    StatusBarUtil.setColor(SelectUserActivity.this, getResources().getColor(R.color.white), 0);
                    mCoverView.setVisibility(View.GONE);
                    mPopWindow.setVisibility(View.GONE);
                    mArrowView.setRotation(-90);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mSelectedContainer.startAnimation(animation);
        } else {
            // On opening, the panel list is rebuilt from the tree so it reflects the current
            // checks.
            mUserSelecteNodes.clear();
            List<UserNode> selectedNodes = getAllSelectedUser(mRootNode);
            mUserSelecteNodes.addAll(selectedNodes);
            mUserSelectedAdapter.notifyDataSetChanged();

            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_4c000000), 0);
            mCoverView.setVisibility(View.VISIBLE);
            mPopWindow.setVisibility(View.VISIBLE);
            mArrowView.setRotation(90);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom_to_top);
            mSelectedContainer.startAnimation(animation);
        }
    }

    /**
     * Walks the tree depth-first and collects checked leaves in tree order. The checked state of
     * inner nodes is ignored.
     */
    private List<UserNode> getAllSelectedUser(UserNode node) {
        List<UserNode> userNodes = new ArrayList<UserNode>();
        if (node.isLeaf()) {
            if (node.isChecked()) {
                userNodes.add(node);
            }
        } else {
            for (UserNode userNode : node.getChildrenNodes()) {
                userNodes.addAll(getAllSelectedUser(userNode));
            }
        }
        return userNodes;
    }
}
