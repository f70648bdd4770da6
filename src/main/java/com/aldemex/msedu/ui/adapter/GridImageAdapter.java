/*
 * Shows the user's picked media as a RecyclerView grid of at most selectMax tiles. While the list
 * is below the cap, position 0 is an "add" tile whose click calls onAddPicClickListener, and every
 * photo position is shifted by one to reach its list index. Each photo tile loads a thumbnail from
 * the cut, compressed or original path and shows a duration badge. Its delete button removes the
 * entry from the shared list, notifies the grid, brings the add tile back when a full grid drops
 * below the cap, and calls OnEmptySelectedListener once nothing is left.
 */
package com.aldemex.msedu.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.aldemex.msedu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * getItemViewType returns these two view types, and onCreateViewHolder switches on them to
     * choose the header layout or the photo layout.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * setList stores the caller's list object itself, so a removal made through a tile's delete
     * button also changes the caller's list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on the number of tiles, counting the add tile while it is shown, so at most 9
     * media can be picked by default.
     */
    private int selectMax = 9;
    private OnEmptySelectedListener mOnEmptySelectedListener;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * No notify call is made here; the new cap only shows once the RecyclerView asks for the count
     * again, for example after a notify from the caller.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The grid is not refreshed here either, so the caller must notify after swapping in a new
     * list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile. With 3 items and cap 9 the count is 4. With 9 items it
        // is 10, capped to 9, so no add tile appears.
        int count = list.size() + 1;
        return count > selectMax ? selectMax : count;
    }

    /**
     * True while the list is not exactly full; getRealPosition uses this to decide whether grid
     * positions are offset by the add tile.
     */
    private boolean hasAddBtn() {
        return list.size() != selectMax;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is pinned to the first position and appears only while the list is below
        // the cap.
        if (position == 0 && list.size() != selectMax) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ADD:
                view = mInflater.inflate(R.layout.item_add_photo_header, viewGroup, false);
                break;
            case TYPE_PHOTO:
                view = mInflater.inflate(R.layout.item_add_photo, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    /**
     * Turns a grid position into a list index. With 3 items and cap 9, grid position 1 gives index
     * 0. With a full list of 9, position 4 stays 4.
     */
    private int getRealPosition(int position) {
        return hasAddBtn() ? position - 1 : position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ADD) {
            holder.mPhotoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //利用接口回调跳转至图片选择页面
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            // This index is fixed at bind time and is used only for the thumbnail below; the click
            // handlers recompute theirs because earlier removals shift the rows.
            final int realPosition = getRealPosition(position);
            holder.mDelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time so the index matches the current data,
                    // not the data when the row was bound.
                    int index = holder.getAdapterPosition();
                    // Maybe DataSet Changed
                    final int realPosition = getRealPosition(index);
                    if (index != RecyclerView.NO_POSITION) {
                        // The list is changed before notifyItemRemoved so the RecyclerView sees
                        // the new size when it asks for the count.
                        list.remove(realPosition);
                        notifyItemRemoved(index);
                        // A grid that was full gains the add tile at 0 in the same step.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(0);
                        }
                    }
                    // Runs after any removal. The listener is optional, and it fires only when the
                    // last entry is gone.
                    if (list.size() == 0 && mOnEmptySelectedListener != null) {
                        mOnEmptySelectedListener.onEmpty();
                    }
                }
            });

            LocalMedia media = list.get(realPosition);
            int mimeType = media.getMimeType();
            String path = "";
            // A cut image that was not compressed uses its cut path. Any compressed image uses its
            // compress path, whether or not it was cut. Everything else uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Integer division gives whole kilobytes, so a 2500-byte file logs "2k".
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // 2 is the video type
            holder.mDuration.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            // Audio entries always show the badge, with the audio icon. All other types get the
            // video icon, and the visibility set just above decides whether it is seen.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.mDuration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.mDuration, drawable, 0);

            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.mDuration, drawable, 0);
            }

            // The badge text is set for every entry, even when the badge is hidden.
            holder.mDuration.setText(DateUtils.timeParse(duration));
            if (mimeType == PictureMimeType.ofAudio()) {
                // Audio has no frame for Glide to decode, so a fixed placeholder drawable is shown
                // instead.
                holder.mPhotoView.setImageResource(R.drawable.audio_placeholder);
            } else {
                // centerCrop fills the square tile, a plain color shows while loading, and
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.mPhotoView);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                // The listener is attached only if one was registered before this row was bound;
                // rows bound earlier do not get it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        // NO_POSITION is returned while the row is not part of the current layout,
                        // for example right after its removal, so the click is dropped.
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int realPos = getRealPosition(adapterPosition);
                        mItemClickListener.onItemClick(realPos, v);
                    }
                });
            }
        }
    }

    /**
     * Both layouts are looked up with the same three ids. The add tile only uses mPhotoView, so
     * the other two fields may be null there.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPhotoView;
        ImageView mDelBtn;
        TextView mDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mPhotoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            mDelBtn = (ImageView) itemView.findViewById(R.id.iv_del);
            mDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }
    /**
     * item点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    protected OnItemClickListener mItemClickListener;

    /**
     * Only rows bound after this call get the click listener, so register it before the data is
     * shown.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setOnEmptySelectedListener(OnEmptySelectedListener listener) {
        mOnEmptySelectedListener = listener;
    }

    public interface OnEmptySelectedListener {
        void onEmpty();
    }
}
