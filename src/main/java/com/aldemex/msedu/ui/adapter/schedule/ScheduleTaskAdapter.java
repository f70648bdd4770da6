/*
 * Feeds a sectioned schedule list where each entry's item type picks one of three layouts: a date
 * header with filter controls, a schedule entry, or a spinning loading row. Taps on the header
 * controls are registered as child clicks for an outside listener to handle. Loading rows share
 * one endless rotation animator held by the adapter. Each bind retargets that animator, and a
 * single attach-state listener stops it when its current view leaves the window and resumes it on
 * return.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PinnedHeaderEntity;
import com.aldemex.msedu.model.bean.response.ScheduleMainBean;
import com.aldemex.msedu.utils.DateUtil;

import java.util.List;

public class ScheduleTaskAdapter extends BaseMultiItemQuickAdapter<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>, BaseViewHolder> {

    private TextView tvSelectDate;
    private ObjectAnimator mRoateObjectAnimator;
    /**
     * One listener instance serves every loading view, so it can be removed and re-added by
     * identity without stacking duplicates.
     */
    private final View.OnAttachStateChangeListener mLoadingAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (mRoateObjectAnimator != null) {
                // Re-attaching makes this view the animator's target again, even if another
                // loading view was bound in the meantime.
                mRoateObjectAnimator.setTarget(v);
                if (!mRoateObjectAnimator.isRunning()) {
                    mRoateObjectAnimator.start();
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Cancels only when this view is the current target, so a stale loading view detaching
            // does not stop the spinner shown on another view.
            if (mRoateObjectAnimator != null && mRoateObjectAnimator.getTarget() == v) {
                mRoateObjectAnimator.cancel();
            }
        }
    };

    public ScheduleTaskAdapter(List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> data) {
        super(data);
        // 0: title, 1: content, 2: loading
        addItemType(0, R.layout.header_schedule_main_recycleview);
        addItemType(1, R.layout.item_schedule_task);
        addItemType(2, R.layout.header_schedule_loading);
    }

    @Override
    protected void convert(BaseViewHolder helper, PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> item) {

        switch (item.getItemType()) {
            case 0:
                // Keeps the most recently bound header's date view; each header bind overwrites
                // it.
                tvSelectDate = helper.getView(R.id.tv_date_title);
                tvSelectDate.setText(item.getPinnedHeaderName());
                // Registers these child ids so taps on them reach the adapter's item-child click
                // listener.
                helper.addOnClickListener(R.id.ln_expand);
                helper.addOnClickListener(R.id.rv_task_rg);
                helper.addOnClickListener(R.id.schedule_rb);
                helper.addOnClickListener(R.id.meet_rb);
                helper.addOnClickListener(R.id.curricunlum_rb);
                break;
            case 1:
                ScheduleMainBean.ScheduleListBean dataBean = item.getData();
                helper.setText(R.id.tv_start_time, "" + DateUtil.getHM(dataBean.getStartTime()));
                helper.setText(R.id.tv_end_time, "" + DateUtil.getHM(dataBean.getEndTime()));
                // Concatenating with an empty string turns a null title or address into the text
                // "null" instead of throwing.
                helper.setText(R.id.tv_schedule, "" + dataBean.getTitle());
                helper.setText(R.id.tv_address, "" + dataBean.getAddress());
                // Types 1, 2, 3 and 10 each pick a tag label. Any other type sets none of the tag,
                // the timetable visibility or the title color, so a recycled row keeps what an
                // earlier bind left.
                if (dataBean.getType() == 1) {
                    helper.setText(R.id.tv_schedule_tag, mContext.getString(R.string.msedu_schedule_text));
                    helper.setVisible(R.id.tv_today_timetable, false);
                    helper.setTextColor(R.id.tv_schedule, mContext.getResources().getColor(R.color.black_35343D));
                } else if (dataBean.getType() == 2) {
                    helper.setText(R.id.tv_schedule_tag, mContext.getString(R.string.msedu_meeting_text));
                    helper.setVisible(R.id.tv_today_timetable, false);
                    helper.setTextColor(R.id.tv_schedule, mContext.getResources().getColor(R.color.black_35343D));
                } else if (dataBean.getType() == 3) {
                    helper.setText(R.id.tv_schedule_tag, mContext.getString(R.string.msedu_visitor_detail_visitor));
                    helper.setVisible(R.id.tv_today_timetable, false);
                    helper.setTextColor(R.id.tv_schedule, mContext.getResources().getColor(R.color.black_35343D));
                } else if (dataBean.getType() == 10) {
                    helper.setText(R.id.tv_schedule_tag, mContext.getString(R.string.msedu_schedule_rb_curriculum));
                    helper.setVisible(R.id.tv_today_timetable, false);
                    helper.setTextColor(R.id.tv_schedule, mContext.getResources().getColor(R.color.black_35343D));
                }

                // Only a value of exactly 1 shows the red point; every other value hides it.
                if (dataBean.getHasNew() == 1) {
                    helper.setVisible(R.id.iv_red_point, true);
                } else {
                    helper.setVisible(R.id.iv_red_point, false);
                }
                break;

            case 2:
                // The animator is built on the first bind of a loading row. Later binds point it
                // at the bound view; it stops when that view leaves the window and restarts on return.
                View loadingView = helper.getView(R.id.iv_loading);
                if (mRoateObjectAnimator == null) {
                    mRoateObjectAnimator = ObjectAnimator.ofFloat(loadingView,
                            "rotation", 0f, 360f);
                    mRoateObjectAnimator.setDuration(1000L);
                    mRoateObjectAnimator.setInterpolator(new LinearInterpolator());
                    mRoateObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                }
                // Retargeting on every bind makes the single animator spin the view just bound,
                // even when it was built for another view.
                mRoateObjectAnimator.setTarget(loadingView);
                // Removing first keeps a rebound view from collecting a second copy of the
                // listener.
                loadingView.removeOnAttachStateChangeListener(mLoadingAttachListener);
                loadingView.addOnAttachStateChangeListener(mLoadingAttachListener);
                // A running animator is left alone, so rebinding does not restart the rotation
                // from 0 degrees.
                if (!mRoateObjectAnimator.isRunning()) {
                    mRoateObjectAnimator.start();
                }
                // The divider shows whenever the adapter's list holds any entry, and hides when
                // the list is null or empty.
                if (getData() != null && getData().size() > 0) {
                    helper.setVisible(R.id.divider, true);
                } else {
                    helper.setVisible(R.id.divider, false);
                }
                break;
            default:
                break;
        }
    }
}
