/*
 * Lists comments and replies under a post in a plain ListView adapter. Each row loads an avatar,
 * formats a timestamp and shows either the commenter's name or a "replier → author" pair,
 * depending on whether the entry has a parent reply id. Row views are reused, and their fields are
 * bound by ButterKnife through the holder.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.ReplyBean;
import com.aldemex.msedu.utils.GlideLoadUtils;
import com.aldemex.msedu.utils.TimeUtil;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReplyBean> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * The list starts as null, so setList must be called before the adapter is attached; otherwise
     * getCount throws.
     */
    public ReplyAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored by reference; the caller must call notifyDataSetChanged itself after
     * changing it.
     */
    public void setList(List<ReplyBean> list) {
        mList = list;
    }

    public List<ReplyBean> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_reply, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyBean replyBean = mList.get(position);
        // The default logo resource is passed in for when the avatar cannot be shown.
        GlideLoadUtils.getInstance().glideLoad(mContext, replyBean.getUserImage(), holder.mUserLogo, R.drawable.logo_default);//加载头像
        String replyContent = replyBean.getReplyContet();

        holder.mReplyContent.setText(replyContent);
        // The server timestamp is reparsed from a date-T-time pattern into month/day hour:minute
        // text.
        String localtime = TimeUtil.formatTime(replyBean.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss","MM月dd日 HH:mm");
        holder.mReplyTime.setText(localtime);//回复时间
        // An empty or null parent reply id marks a top-level comment. Both branches set the
        // visibility of both containers, so a recycled row never shows the other layout's
        // container.
        if(TextUtils.isEmpty(replyBean.getParentReplyId())){//评论
            holder.mCommentContainer.setVisibility(View.VISIBLE);//评论
            holder.mReplyContainer.setVisibility(View.GONE);
            holder.mCommentName.setText(replyBean.getName());//评论人姓名
        }else {//回复
            holder.mCommentContainer.setVisibility(View.GONE);
            holder.mReplyContainer.setVisibility(View.VISIBLE);//回复
            holder.mReplyName.setText(replyBean.getName());//回复人姓名
            holder.mReplyParentName.setText(replyBean.getAuthorName());//本人

        }
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.iv_user_logo)
        public ImageView mUserLogo;//用户头像
        @BindView(R.id.comment_container)
        public ViewGroup mCommentContainer;//评论容器
        @BindView(R.id.tv_comment_name)
        public TextView mCommentName;//评论人姓名
        @BindView(R.id.reply_container)
        public ViewGroup mReplyContainer;//回复容器
        @BindView(R.id.tv_reply_name)
        public TextView mReplyName;//回复人姓名
        @BindView(R.id.tv_reply_parent_name)
        public TextView mReplyParentName;//父级回复人姓名（本人）
        @BindView(R.id.tv_reply_content)
        public TextView mReplyContent;//回复内容
        @BindView(R.id.tv_time)
        public TextView mReplyTime;//回复时间

        /**
         * ButterKnife.bind fills the annotated fields through ReplyAdapter$ViewHolder_ViewBinding
         * and throws if a required view is missing.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
