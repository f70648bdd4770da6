/*
 * Renders message rows about a dynamic. Each row shows the sender's avatar, name and creation
 * time, then either a like icon or the reply text. Below that comes a preview of the dynamic: a
 * deleted notice, its text when it has no files, or a thumbnail of its first file. Tapping a row
 * opens DynamicDetailActivity with the dynamic's msgId, or shows a toast instead if the dynamic is
 * deleted.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.DynamicMessageBean;
import com.aldemex.msedu.model.bean.FileBean;
import com.aldemex.msedu.ui.activity.DynamicDetailActivity;
import com.aldemex.msedu.utils.GlideLoadUtils;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.List;

public class DynamicMessageAdapter extends RecyclerView.Adapter<DynamicMessageAdapter.ViewHolder> {

	private List<DynamicMessageBean> mList;
	private Context mContext;

	private LayoutInflater mInflater;

	public DynamicMessageAdapter(Context context, List<DynamicMessageBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_dynamic_message, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

		DynamicMessageBean bean = mList.get(position);

		GlideLoadUtils.getInstance().glideLoad(mContext, bean.getUserImage(),
				holder.mUserIcon, R.drawable.logo_default_circle);

		holder.mUserName.setText(bean.getUserName());
		holder.mCreatedTime.setText(bean.getCreatedTime());

		// Type 0 shows only a like icon and no text, and any other type shows the reply text. Both
		// branches set the text and the drawable, because a recycled holder keeps whatever an
		// earlier row set.
		if (bean.getType() == 0) { //点赞
			holder.mContent.setText("");
			holder.mContent.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_like_unable), null, null, null);
		} else {
			String content = bean.getReplyContent();
			holder.mContent.setText(content);
			holder.mContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		//判断动态是否被删除
		if (bean.getMsgStatus() != 1) {
			// Any status other than 1 takes this branch. The early return skips the file preview
			// below.
			holder.mDynamicContent.setText(R.string.msedu_dynamic_has_deleted);
			holder.mDynamicContent.setVisibility(View.VISIBLE);
			holder.mDynamicImage.setVisibility(View.GONE);
			return;
		}

		List<FileBean> list = bean.getFiles();
		// A null list, an empty list, or a null first entry all fall back to the dynamic's text.
		if (list==null || list.size()==0 || list.get(0)==null) {
			String content = bean.getMsgContent();
			holder.mDynamicContent.setText(content);
			holder.mDynamicContent.setVisibility(View.VISIBLE);
			holder.mDynamicImage.setVisibility(View.GONE);
		} else {
			FileBean fileBean = list.get(0);
			String videoPath = fileBean.getHttpUrl();
			String imagePath;
			// The first-frame image is used when present. When it is null, the file URL itself is
			// loaded as the thumbnail.
			if (fileBean.getFirstFrameHttpUrl() != null)
				imagePath = fileBean.getFirstFrameHttpUrl();
			else
				imagePath = videoPath;

			GlideLoadUtils.getInstance().glideLoad(mContext, imagePath, holder.mDynamicImage, R.color.color_f6);
			holder.mDynamicContent.setVisibility(View.GONE);
			holder.mDynamicImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.root_layout)
		public ViewGroup mRootView;

		@BindView(R.id.iv_user_icon)
		public ImageView mUserIcon;
		@BindView(R.id.tv_user_name)
		public TextView mUserName;
		@BindView(R.id.tv_content)
		public TextView mContent;
		@BindView(R.id.tv_created_time)
		public TextView mCreatedTime;
		@BindView(R.id.fl_dynamic_container)
		public FrameLayout mDynamicContainer;
		@BindView(R.id.tv_dynamic_content)
		public TextView mDynamicContent;
		@BindView(R.id.iv_dynamic_image)
		public ImageView mDynamicImage;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.root_layout)
		void toDetailActivity(View view){
			//判断动态是否被删除
			int position = getAdapterPosition();
			// The position is read at tap time and is NO_POSITION while the row is being removed.
			// In that case the tap is ignored.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			DynamicMessageBean bean = mList.get(position);
			// The status is checked again at tap time with the same rule as binding. A deleted
			// dynamic gets a centered toast and does not open.
			if (bean.getMsgStatus() != 1) {
				ToastUtil.showShortToastCenter(mContext.getString(R.string.msedu_dynamic_has_deleted));
				return;
			}
			Intent intent = new Intent(mContext, DynamicDetailActivity.class);
			intent.putExtra("msgId", bean.getMsgId());
			mContext.startActivity(intent);
		}
	}

}
