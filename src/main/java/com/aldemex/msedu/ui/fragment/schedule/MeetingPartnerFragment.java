/*
 * Shows a list of meeting partners in a vertical RecyclerView. The constructor copies the given
 * list into the fragment arguments, and onCreateView reads it back from there. A directly built
 * fragment and one rebuilt through the empty constructor therefore take the same path. The adapter
 * then gets that list, plus a view to show when it is empty.
 */
package com.aldemex.msedu.ui.fragment.schedule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;
import com.aldemex.msedu.ui.adapter.schedule.MeetingPartnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because the partner list is handed to a constructor, which keeps it in the fragment
 * arguments.
 */
@SuppressLint("ValidFragment")
public class MeetingPartnerFragment extends Fragment {
    private static final String ARG_PARTNER_LIST = "partner_list";

    private List<MeetingPartnerBean.InitBean> mMeetingPartnerList;

    /**
     * The list goes into the arguments, so a fragment the framework recreates through the
     * no-argument constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    public MeetingPartnerFragment(List<MeetingPartnerBean.InitBean> list) {
        Bundle args = new Bundle();
        // Copied into an ArrayList, which is Serializable, so putSerializable can store it; a null
        // list throws here.
        args.putSerializable(ARG_PARTNER_LIST, new ArrayList<>(list));
        setArguments(args);
    }

    /**
     * Used when the framework recreates the fragment; the list comes from the arguments saved
     * earlier.
     */
    public MeetingPartnerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read on every view creation, so the list must already be in the arguments; the cast is
        // unchecked.
        mMeetingPartnerList = (List<MeetingPartnerBean.InitBean>) getArguments().getSerializable(ARG_PARTNER_LIST);
        View view = inflater.inflate(R.layout.fragment_meeting_partner, container, false);
        RecyclerView rv_partner = (RecyclerView) view.findViewById(R.id.rv_meeting_partner);
        initMeetingPartnerRecyclerView(rv_partner);
        return view;
    }

    private void initMeetingPartnerRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        MeetingPartnerAdapter adapter = new MeetingPartnerAdapter(mMeetingPartnerList);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_meeting_people, null));
        rv.setAdapter(adapter);
    }
}
