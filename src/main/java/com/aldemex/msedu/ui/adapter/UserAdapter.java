/*
 * Shows one level of a UserNode tree as a checkable list. Leaf nodes are users with an avatar and
 * a number, and other nodes are groups with a bold title, a checked-count subtitle and a "next"
 * area. The holder writes check changes straight into the UserNode objects of the list it was
 * given. Checking a group gives all of its children the same state and rebinds that row. It then
 * calls the hosting SelectUserActivity to refresh the selected total or, from the next area, to
 * open the group with showNode.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.UserNode;
import com.aldemex.msedu.ui.activity.SelectUserActivity;
import com.aldemex.msedu.utils.LoadImageUtil;

import java.util.List;
import java.util.Locale;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The caller's list, held by reference; holder callbacks index into it by adapter position, so
     * changes to it need adapter notifications.
     */
    private List<UserNode> mUserNodes;

    public UserAdapter(Context mContext, List<UserNode> mUserNodes) {
        this.mContext = mContext;
        this.mUserNodes = mUserNodes;
        mInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_select_user, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserNode node = mUserNodes.get(position);
        holder.mTitleView.setText(node.getName());
        // A recycled holder may still carry the highlighted state, so it is cleared and set again
        // only for partly selected groups.
        holder.mSubtitleView.setSelected(false);
        if (node.isLeaf()) {
            //固定死，如果没有子节点，该item为用户信息
            holder.mTitleView.setTypeface(Typeface.DEFAULT);
            //显示为用户的编号
            holder.mSubtitleView.setText(String.format("(%1$s)", node.getNameNo()));
            holder.mNextContainer.setVisibility(View.GONE);
            holder.mCheckBox.setChecked(node.isChecked());

            holder.mUserImageView.setVisibility(View.VISIBLE);

            // An empty or null image falls back to the default logo resource; otherwise the URL
            // loads with a round placeholder.
            if (TextUtils.isEmpty(node.getUserImage())) {
                LoadImageUtil.loadCricleImage(mContext, R.drawable.logo_default, holder.mUserImageView);
            } else {
                LoadImageUtil.loadCricleImage(mContext, node.getUserImage(), holder.mUserImageView, R.drawable.logo_default_circle);
            }
        } else {
            holder.mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            // The group's box shows checked if any child is checked. For example, 2 of 5 checked
            // gives "(2/5)" with a highlighted subtitle, and 0 of 5 gives the total-count string
            // built from 5.
            int total = node.getChildrenCount();
            if (total > 0) {
                int count = node.getChildrenCheckedCount();
                holder.mCheckBox.setChecked(count != 0);
                //显示选中数量状态
                if (count == 0) {
                    holder.mSubtitleView.setText(mContext.getString(R.string.msedu_select_user_total, node.getChildrenCount()));
                } else {
                    // The locale is fixed, so digit formatting does not follow the device locale.
                    holder.mSubtitleView.setText(String.format(Locale.CHINA, "(%1$d/%2$d)", count, total));
                    holder.mSubtitleView.setSelected(true);
                }
            } else {
                // A group with no children shows the "none" text and uses its own checked flag
                // instead of a child count.
                holder.mSubtitleView.setText(String.format("(%1$s)", mContext.getString(R.string.msedu_none_text)));
                holder.mCheckBox.setChecked(node.isChecked());
            }

            holder.mNextContainer.setVisibility(View.VISIBLE);

            // Groups have no avatar; leaf rows turn it back on because holders are reused.
            holder.mUserImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mUserNodes.size();
    }

    /**
     * Non-static so that its callbacks can read mUserNodes and call notifyItemChanged on this
     * adapter.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb)
        CheckBox mCheckBox;
        @BindView(R.id.iv_user_icon)
        ImageView mUserImageView;
        @BindView(R.id.tv_title)
        TextView mTitleView;
        @BindView(R.id.tv_subtitle)
        TextView mSubtitleView;
        @BindView(R.id.ll_next_container)
        LinearLayout mNextContainer;
        @BindView(R.id.tv_next)
        TextView mNextView;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.cb)
        public void onChecked(CompoundButton buttonView, boolean isChecked) {
            // The holder may no longer map to a row, for example after its item was removed, and
            // get would then fail on -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            UserNode node = mUserNodes.get(getAdapterPosition());
            node.setChecked(isChecked);
        }

        /**
         * Handles the checkbox, the whole row and the next area; a tap on the box itself has
         * already toggled it by the time this runs.
         */
        @OnClick({R.id.rl_root_view, R.id.ll_next_container, R.id.cb})
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            UserNode node = mUserNodes.get(getAdapterPosition());
            switch (view.getId()) {
                case R.id.rl_root_view:
                    // There is no break here on purpose: a row tap flips the box and then falls
                    // into the checkbox case to copy the new state into the node.
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                case R.id.cb:
                    node.setChecked(mCheckBox.isChecked());
                    if (!node.isLeaf()) {
                        //如果不是叶子节点，应该设置所有的子节点为相同的选中状态
                        node.setAllChildChecked(mCheckBox.isChecked());
                        notifyItemChanged(getAdapterPosition());
                    }
                    // Hosts other than SelectUserActivity get the node update but no total
                    // refresh.
                    if (mContext instanceof SelectUserActivity) {
                        ((SelectUserActivity) mContext).updateSelectedTotalView();
                    }
                    break;
                case R.id.ll_next_container:
                    //跳转下一层
                    if (!node.isLeaf()) {
                        if (mContext instanceof SelectUserActivity) {
                            ((SelectUserActivity) mContext).showNode(node);
                        }
                    }
                    break;
            }
        }
    }
}
