/*
 * Shows the files of a dynamic as thumbnails. When a file has a non-empty first-frame URL, that
 * image is loaded and a play button is drawn over it. Otherwise the file's own URL is loaded with
 * no play button. Taps are reported to an optional OnItemClickListener along with the adapter
 * position and the tapped view.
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

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.FileBean;
import com.aldemex.msedu.utils.GlideLoadUtils;

import java.util.List;

public class DynamicPhotoAdapter extends RecyclerView.Adapter<DynamicPhotoAdapter.ViewHolder> {

	private List<FileBean> mList;
	private Context context;

	/**
	 * Checked only when a row binds, so a listener set later affects only rows bound after that.
	 */
	protected OnItemClickListener mItemClickListener;

	private LayoutInflater mInflater;

	public DynamicPhotoAdapter(Context context, List<FileBean> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_dynamic_photo, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
		FileBean bean = mList.get(position);

		String firstFrameUrl = bean.getFirstFrameHttpUrl();
		// Both a null and an empty first-frame URL take this image-only branch.
		if (TextUtils.isEmpty(firstFrameUrl)) {
			viewHolder.mPlayBtn.setVisibility(View.GONE);
			String httpUrl = bean.getHttpUrl();
			GlideLoadUtils.getInstance().glideLoad(context, httpUrl, viewHolder.mPhotoView, R.color.color_f6);
		} else {
			viewHolder.mPlayBtn.setVisibility(View.VISIBLE);
			GlideLoadUtils.getInstance().glideLoad(context, firstFrameUrl, viewHolder.mPhotoView, R.color.color_f6);
		}

		// With no listener, this bind sets no click handler, so a recycled row keeps any handler
		// from an earlier bind.
		if (mItemClickListener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at click time. It is RecyclerView.NO_POSITION (-1)
					// while the row is being removed, and then the tap is ignored.
					int pos = viewHolder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) {
						return;
					}
					mItemClickListener.onItemClick(pos, view);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}
	/**
	 * Receives the adapter position read at tap time, which is never NO_POSITION.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mPhotoView;
		TextView mDuration;
		ImageView mPlayBtn;

		public ViewHolder(View itemView) {
			super(itemView);
			mPhotoView = itemView.findViewById(R.id.iv_photo);
			mDuration = itemView.findViewById(R.id.tv_duration);
			mPlayBtn = itemView.findViewById(R.id.iv_play);
		}
	}
}
