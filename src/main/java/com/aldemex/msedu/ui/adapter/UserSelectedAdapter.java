/*
 * Lists the users currently selected, each with its name, its number in parentheses, its parent
 * node's name in the class view, and its avatar. Tapping the delete icon unchecks that node,
 * removes it from the caller's list and animates the row away. It then asks SelectUserActivity to
 * refresh the current node and the selected total. The list is held by reference, so a removal
 * here also changes the caller's list.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.UserNode;
import com.aldemex.msedu.ui.activity.SelectUserActivity;
import com.aldemex.msedu.utils.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSelectedAdapter extends RecyclerView.Adapter<UserSelectedAdapter.UserSelectedViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    private List<UserNode> mUserSelectedBeans = new ArrayList<>();

    public UserSelectedAdapter(Context mContext, List<UserNode> mUserSelectedBeans) {
        this.mContext = mContext;
        this.mUserSelectedBeans = mUserSelectedBeans;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public UserSelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_user_selected, parent, false);
        return new UserSelectedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UserSelectedViewHolder holder, int position) {
        UserNode node = mUserSelectedBeans.get(position);
        holder.mTitleView.setText(node.getName());
        holder.mSubtitleView.setText(String.format("(%1$s)", node.getNameNo()));

        // A node without a parent shows an empty class, so a reused row does not keep an earlier
        // name.
        String className = "";
        if (node.getParentNode() != null) {
            className = node.getParentNode().getName();
        }
        holder.mClassView.setText(className);

        // An empty or null image uses the default logo, and a URL loads with a round placeholder.
        if (TextUtils.isEmpty(node.getUserImage())) {
            LoadImageUtil.loadCricleImage(mContext, R.drawable.logo_default, holder.mUserImageView);
        } else {
            LoadImageUtil.loadCricleImage(mContext, node.getUserImage(), holder.mUserImageView, R.drawable.logo_default_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mUserSelectedBeans.size();
    }

    class UserSelectedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_icon)
        ImageView mUserImageView;
        @BindView(R.id.tv_title)
        TextView mTitleView;
        @BindView(R.id.tv_subtitle)
        TextView mSubtitleView;
        @BindView(R.id.tv_class)
        TextView mClassView;
        @BindView(R.id.iv_del)
        ImageView mDelBtn;

        public UserSelectedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_del)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_del:
                    // The position is read once and reused, so get, notifyItemRemoved and the
                    // check all refer to the same row.
                    int position = getAdapterPosition();
                    // the item may already be removed while its removal animation runs
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    UserNode node = mUserSelectedBeans.get(position);
                    // The node is unchecked before removal so that the tree view reads the new
                    // state when the activity refreshes.
                    node.setChecked(false);
                    // Removal is by object, not by index; notifyItemRemoved still reports the
                    // position read above.
                    mUserSelectedBeans.remove(node);
                    notifyItemRemoved(position);
                    // Both refreshes are skipped when the host is not SelectUserActivity, and only
                    // this list and the node then change.
                    if (mContext instanceof SelectUserActivity) {
                        //更新NodeChecked
                        ((SelectUserActivity) mContext).updateCurrentNode();
                        //更新SelectedTotalView
                        ((SelectUserActivity) mContext).updateSelectedTotalView();
                    }
                    break;
            }
        }
    }
}
