/*
 * Plain RecyclerView adapter for the same sectioned schedule list that wires its own clicks and
 * reports them through the AdapterListen callback. Position 0 always gets the header layout and
 * every later position gets a schedule row, whatever each entry holds. Schedule rows carry their
 * entry as the view tag. onClick uses that tag to tell an entry tap, passed on with the entry,
 * from a header control tap, passed on as the view id.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.PinnedHeaderEntity;
import com.aldemex.msedu.model.bean.response.ScheduleMainBean;
import com.aldemex.msedu.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTaskNewAdapter extends RecyclerView.Adapter implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private TextView tvSelectDate;
    private ObjectAnimator mRoateObjectAnimator;
    private RadioGroup radioGroup;
    private List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> datas = new ArrayList<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>>();
    /**
     * onClick calls this without a null check, so it must be non-null whenever a row or a header
     * control can be tapped.
     */
    private ScheduleTaskNewAdapter.AdapterListen adapterListen;

    public ScheduleTaskNewAdapter(List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> datas,
                                  ScheduleTaskNewAdapter.AdapterListen adapterListen) {
        // Keeps the caller's own list rather than a copy.
        this.datas = datas;
        this.adapterListen = adapterListen;
    }

    public void setDatas(List<PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean>> datas) {
        // Covers a null current list, which the constructor accepts.
        if (this.datas == null)
            this.datas = new ArrayList<>();
        // Copying before clear matters when the argument is the list this adapter already holds,
        // since clearing first would empty the source as well; a null argument just empties the
        // list.
        if (datas == null)
            datas = new ArrayList<>();
        else
            datas = new ArrayList<>(datas);
        this.datas.clear();
        this.datas.addAll(datas);
        // Rebinds every row because no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 inflates the header, and since getItemViewType returns the position,
        // that means only position 0.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_schedule_main_recycleview, parent, false);
            return new TitleHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_schedule_task, parent, false);
            return new MyHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).setData(datas.get(position));
            // The tag marks this as a schedule row for onClick and carries the entry handed to the
            // listener.
            holder.itemView.setTag(datas.get(position));
            holder.itemView.setOnClickListener(this);
        } else {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.setData(datas.get(position));
            titleHolder.ln_expand.setOnClickListener(this);
            // The header's group is a LinearLayout, so each child gets this adapter's click
            // listener directly.
            for (int i = 0; i < titleHolder.radioGroup.getChildCount(); i++) {
                titleHolder.radioGroup.getChildAt(i).setOnClickListener(this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views without a tag, such as the header controls this adapter never tags, are reported
        // by id; tagged schedule rows are reported with their entry.
        if (v.getTag() == null)
            adapterListen.onAdapterRadioClick(v.getId());
        else
            adapterListen.onAdapterItemClick((PinnedHeaderEntity) v.getTag());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        adapterListen.onAdapterRadioClick(checkedId);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the pool keeps holders per position and reuses
        // them only at that position; for example position 3 never receives the holder made for
        // position 5.
        return position;
    }

    /**
     * Holds the views of one schedule row, looked up once when the holder is created.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_start_time;
        private TextView tv_end_time;
        private TextView tv_schedule;
        private TextView tv_address;
        private TextView tv_schedule_tag;
        private TextView tv_today_timetable;
        private View iv_red_point;

        public MyHolder(View itemView) {
            super(itemView);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_schedule = itemView.findViewById(R.id.tv_schedule);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_schedule_tag = itemView.findViewById(R.id.tv_schedule_tag);
            tv_today_timetable = itemView.findViewById(R.id.tv_today_timetable);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
        }

        private void setData(PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> item) {
            Context mContext = itemView.getContext();
            ScheduleMainBean.ScheduleListBean dataBean = item.getData();
            tv_start_time.setText("" + DateUtil.getHM(dataBean.getStartTime()));
            tv_end_time.setText("" + DateUtil.getHM(dataBean.getEndTime()));
            tv_schedule.setText("" + dataBean.getTitle());
            tv_address.setText("" + dataBean.getAddress());
            // Types 1, 2, 3 and 10 set the tag label and hide the timetable view; any other type
            // leaves these views as an earlier bind left them.
            if (dataBean.getType() == 1) {
                tv_schedule_tag.setText(mContext.getString(R.string.msedu_schedule_text));
                tv_today_timetable.setVisibility(View.INVISIBLE);
                tv_schedule.setTextColor(mContext.getResources().getColor(R.color.black_35343D));
            } else if (dataBean.getType() == 2) {
                tv_schedule_tag.setText(mContext.getString(R.string.msedu_meeting_text));
                tv_today_timetable.setVisibility(View.INVISIBLE);
                tv_schedule.setTextColor(mContext.getResources().getColor(R.color.black_35343D));
            } else if (dataBean.getType() == 3) {
                tv_schedule_tag.setText(mContext.getString(R.string.msedu_visitor_detail_visitor));
                tv_today_timetable.setVisibility(View.INVISIBLE);
                tv_schedule.setTextColor(mContext.getResources().getColor(R.color.black_35343D));
            } else if (dataBean.getType() == 10) {
                tv_schedule_tag.setText(mContext.getString(R.string.msedu_schedule_rb_curriculum));
                tv_today_timetable.setVisibility(View.INVISIBLE);
                tv_schedule.setTextColor(mContext.getResources().getColor(R.color.black_35343D));
            }

            // A value of 1 shows the red point; anything else makes it invisible but keeps it in
            // the layout.
            if (dataBean.getHasNew() == 1) {
                iv_red_point.setVisibility(View.VISIBLE);
            } else {
                iv_red_point.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Holds the header's date text, its expand control and its filter group.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private LinearLayout ln_expand;
        private LinearLayout radioGroup;


        public TitleHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date_title);
            ln_expand = itemView.findViewById(R.id.ln_expand);
            radioGroup = itemView.findViewById(R.id.rv_task_rg);
        }

        private void setData(PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> item) {
            date.setText(item.getPinnedHeaderName());
        }
    }

    public interface AdapterListen {
        void onAdapterItemClick(PinnedHeaderEntity<ScheduleMainBean.ScheduleListBean> data);

        void onAdapterRadioClick(int resId);
    }
}
