/*
 * Plain RecyclerView adapter with two row kinds: group titles and address rows. Each kind has its
 * own layout and a ButterKnife holder. Only address rows are clickable. Every address row shares
 * the adapter itself as its click listener, which reads the bean stored as the row's tag and
 * forwards it to AdapterListen.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MeetingAddressBean;

import java.util.List;

/**
 * 功能: 会议地址列表，spaceId 为空的条目显示为分组标题
 */
public class MeetingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference. The row count is read from this list each time, so callers that change it
     * must notify the adapter.
     */
    private List<MeetingAddressBean> datas;
    /**
     * May be null, in which case taps are ignored.
     */
    private AdapterListen adapterListen;

    public MeetingAddressAdapter(List<MeetingAddressBean> datas, AdapterListen adapterListen) {
        this.datas = datas;
        this.adapterListen = adapterListen;
    }

    /**
     * Type 0 selects the title layout and holder; type 1 selects the address layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(datas.get(position).getSpaceId()))
            return 0;
        return 1;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_address_title, parent, false);
            return new MyTitleholder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_address, parent, false);
            return new Myholder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Myholder) {
            ((Myholder) holder).setData(datas.get(position));
            // The tag is set on every bind, so a recycled row reports the bean it currently shows
            // rather than an earlier one.
            holder.itemView.setTag(datas.get(position));
            holder.itemView.setOnClickListener(this);
        } else
            ((MyTitleholder) holder).setData(datas.get(position));
    }

    @Override
    public void onClick(View v) {
        if (adapterListen == null)
            return;

        // The tag is always set in onBindViewHolder before the listener is attached.
        adapterListen.addressClick((MeetingAddressBean) v.getTag());
    }

    /**
     * The bound fields stay package-visible because the generated binding classes assign them
     * directly.
     */
    static class Myholder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_meeting_address_bane)
        TextView itemMeetingAddressBane;

        public Myholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setData(MeetingAddressBean data) {
            itemMeetingAddressBane.setText(data.getSpaceName());
        }
    }

    static class MyTitleholder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_meeting_address_title)
        TextView item_meeting_address_title;

        public MyTitleholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setData(MeetingAddressBean data) {
            // Titles and address rows both display the bean's spaceName.
            item_meeting_address_title.setText(data.getSpaceName());
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Callback through which the host receives the tapped address.
     */
    public interface AdapterListen {
        void addressClick(MeetingAddressBean bean);
    }


}
