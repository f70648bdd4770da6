/*
 * Shows a list of photo paths in a RecyclerView, with an optional header row at adapter position 0
 * ahead of the photos. While a header exists, each adapter position is one past its data index.
 * For that reason getItemCount, getItemViewType, getRealPosition and removeData each add or
 * subtract one depending on whether mHeaderView is null. The list passed in is held by reference
 * and changed in place by removeData and addDatas.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.msedu.R;
import com.aldemex.msedu.utils.GlideLoadUtils;
import com.aldemex.msedu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<AddPhotoAdapter.ViewHolder> {

	//正常的item
	public static final int TYPE_NORMAL = 1;

	//头部的item
	public static final int TYPE_HEADER = 0;

	private List<String> mDatas;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	//头部View
	private View mHeaderView;

	public AddPhotoAdapter(Context context, List<String> localImages) {
		super();
		this.mDatas = localImages;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// A header row is created only when the adapter starts with fewer than nine paths. With
		// nine or more there is no header.
		if (mDatas.size() < 9)
			setHeaderView(createHeaderView());
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every header holder wraps the one stored header view. Every other row is freshly
		// inflated from item_add_photo.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			return new ViewHolder(mHeaderView);
		}
		View view = mLayoutInflater.inflate(R.layout.item_add_photo, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

		// The header row has no photo or delete button to bind.
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}

		final int realPosition = getRealPosition(holder);
		String photoPath = mDatas.get(realPosition);
		if (!TextUtils.isEmpty(photoPath)) {
			GlideLoadUtils.getInstance().glideLoad(mContext, photoPath, holder.mPhotoView, 0);
		}

		// The listener reads the position again at tap time, because earlier removals may have
		// shifted this row since it was bound.
		holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int realPostion = getRealPosition(holder);
				LogUtil.d("getRealPosition:"+realPostion);
				removeData(realPostion);
			}
		});
	}

	public void removeData(int position) {
		// Removing from a full list of nine sets a header again and refreshes everything, because
		// every row moves. For example, 9 rows become a header plus 8 photos.
		if (mDatas.size() == 9) {
			setHeaderView(createHeaderView());
			mDatas.remove(position);
			notifyDataSetChanged();
		} else {
			mDatas.remove(position);
			// Adding 1 skips the header row when it exists. For example, data index 2 is adapter row 3.
			notifyItemRemoved(mHeaderView == null ? position : position + 1);
		}
	}

	public void addDatas(ArrayList<String> list) {
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	public int getRealPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		// With a header, layout position 3 maps to data index 2.
		return mHeaderView == null ? position : position-1;
	}

	@Override
	public int getItemCount() {
		return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
	}

	private View createHeaderView() {
		return mLayoutInflater.inflate(R.layout.item_add_photo_header, null);
	}

	/**
	 * 设置headerView
	 * @param headerView
	 */
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Reports a new row at position 0 so that existing rows shift down by one.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView == null)
			return TYPE_NORMAL;
		if (position == 0)
			return TYPE_HEADER;
		return TYPE_NORMAL;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_photo)
		public ImageView mPhotoView;

		@Nullable
		@BindView(R.id.iv_del)
		public ImageView mDelBtn;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
