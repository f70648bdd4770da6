/*
 * Shows a mixed list of place and meeting messages, picking the layout by each MessageListBean's
 * item type. The four PLACE_APPLY types share one layout, and the meeting, schedule and UnKnow
 * types share another. convert sets the title and the unread dot, then fills fields per type
 * group, using setTimeLabel for time ranges.
 */
package com.aldemex.msedu.ui.adapter.place;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.MessageListBean;
import com.aldemex.msedu.model.bean.response.MultipleMessageItem;
import com.aldemex.msedu.utils.DateUtil;

import java.util.List;

public class PlaceMessageAdapter extends BaseMultiItemQuickAdapter<MessageListBean, BaseViewHolder> {


    public PlaceMessageAdapter(List<MessageListBean> data) {
        super(data);
        // Every item type must be registered here. BaseMultiItemQuickAdapter looks up the layout
        // by the value the bean returns from getItemType.
        addItemType(MultipleMessageItem.PLACE_APPLY_TYPE, R.layout.item_message_place_passed);
        addItemType(MultipleMessageItem.PLACE_APPLY_PASSED, R.layout.item_message_place_passed);
        addItemType(MultipleMessageItem.PLACE_APPLY_REFUSE, R.layout.item_message_place_passed);
        addItemType(MultipleMessageItem.PLACE_APPLY_CANCEL, R.layout.item_message_place_passed);

        addItemType(MultipleMessageItem.MEETING_INVITE, R.layout.item_message_meeting_invite);
        addItemType(MultipleMessageItem.MEETING_CANCEL, R.layout.item_message_meeting_invite);
        addItemType(MultipleMessageItem.MEETING_START, R.layout.item_message_meeting_invite);
        addItemType(MultipleMessageItem.SCHEDULE_NOTIFICATION, R.layout.item_message_meeting_invite);
        addItemType(MultipleMessageItem.UnKnow, R.layout.item_message_meeting_invite);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final MessageListBean item) {

        MessageListBean.ContentBean messageContent = item.getMessageContent();
        // Items with no content, or typed UnKnow, get only the description as title, a hidden type
        // label and the unread dot. They return before any content field is read.
        if (messageContent == null || item.getItemType() == MultipleMessageItem.UnKnow) {
            holder.setText(R.id.tv_title, item.getMessageDesc());
            holder.setVisible(R.id.tv_message_type, false);

            // A read value of 0 shows the unread dot, and any other value hides it. Each branch
            // below repeats this check.
            if (item.getRead() == 0) {
                holder.setVisible(R.id.iv_unread, true);
            } else {
                holder.setVisible(R.id.iv_unread, false);
            }
            return;
        }


        // The type label is shown again because a recycled row may have been hidden by the branch
        // above.
        holder.setVisible(R.id.tv_message_type, true);
        holder.setText(R.id.tv_title, item.getMessageDesc());
        switch (item.getItemType()) {
            /***
             * 审批通知
             */
            case MultipleMessageItem.PLACE_APPLY_CANCEL:
            case MultipleMessageItem.PLACE_APPLY_PASSED:
            case MultipleMessageItem.PLACE_APPLY_REFUSE:
                // The passed, refused and cancel cases show the place name and the booking range
                // from setTimeLabel.
                holder.setText(R.id.tv_place_name, mContext.getString(R.string.msedu_place_apply_text) + messageContent.getGroundName());
                holder.setText(R.id.tv_apply_time, mContext.getString(R.string.msedu_place_apply_date_text) + setTimeLabel(messageContent.getStartTime(), messageContent.getEndTime()));
                if (item.getRead() == 0) {
                    holder.setVisible(R.id.iv_unread, true);
                } else {
                    holder.setVisible(R.id.iv_unread, false);
                }
                break;

            /***
             * 申请通知
             */
            case MultipleMessageItem.PLACE_APPLY_TYPE:
                holder.setText(R.id.tv_place_name, mContext.getString(R.string.msedu_place_apply_text) + messageContent.getGroundName());
                // For a new application, tv_apply_time holds the applicant and role instead of a
                // time, wrapped in full-width parentheses.
                holder.setText(R.id.tv_apply_time, mContext.getString(R.string.msedu_place_apply_people2) + messageContent.getUserName() + "（" + messageContent.getRoleName() + "）");

                if (item.getRead() == 0) {
                    holder.setVisible(R.id.iv_unread, true);
                } else {
                    holder.setVisible(R.id.iv_unread, false);
                }

                break;

            /**
             * 会议/日程
             * */
            case MultipleMessageItem.MEETING_INVITE:
            case MultipleMessageItem.MEETING_CANCEL:
            case MultipleMessageItem.MEETING_START:
            case MultipleMessageItem.SCHEDULE_NOTIFICATION:
                // Type 2 is labelled as a meeting, with the place name as title. Any other type is
                // labelled as a schedule, with the user name as title. The description set earlier
                // moves to tv_time_tip.
                if (item.getType() == 2) {
                    holder.setText(R.id.tv_message_type, mContext.getString(R.string.msedu_meeting_text));
                    holder.setText(R.id.tv_title, mContext.getString(R.string.msedu_place_apply_text) + messageContent.getGroundName());
                } else {
                    holder.setText(R.id.tv_message_type, mContext.getString(R.string.msedu_schedule_text));
                    holder.setText(R.id.tv_title, mContext.getString(R.string.msedu_place_apply_people2) + messageContent.getUserName());
                }
                holder.setText(R.id.tv_time_and_address, setTimeLabel(messageContent.getStartTime(), messageContent.getEndTime()));
                holder.setVisible(R.id.tv_time_tip, true);
                holder.setText(R.id.tv_time_tip, item.getMessageDesc());

                // This group ends the switch, so falling out of it needs no break.
                if (item.getRead() == 0) {
                    holder.setVisible(R.id.iv_unread, true);
                } else {
                    holder.setVisible(R.id.iv_unread, false);
                }

        }


    }

    /**
     * Compares start and end with DateUtil.getY, getM and getD. On the same day it returns
     * getMounthDayHM2(start) + "-" + getHM(end). In the same year but on a different day, both
     * ends use getMounthDayHM2. Across years, both use getYearMounthDayHM2. For example, a meeting
     * within one afternoon shows the end as hour and minute only.
     */
    private String setTimeLabel(long startTime, long endTime) {
        if (DateUtil.getY(startTime).equals(DateUtil.getY(endTime))) {
            if (DateUtil.getM(startTime).equals(DateUtil.getM(endTime))) {
                if (DateUtil.getD(startTime).equals(DateUtil.getD(endTime))) {
                    return DateUtil.getMounthDayHM2(startTime) + "-" + DateUtil.getHM(endTime);
                } else {
                    return DateUtil.getMounthDayHM2(startTime) + "-" + DateUtil.getMounthDayHM2(endTime);
                }
            } else {
                return DateUtil.getMounthDayHM2(startTime) + "-" + DateUtil.getMounthDayHM2(endTime);
            }
        } else {
            return DateUtil.getYearMounthDayHM2(startTime) + "-" + DateUtil.getYearMounthDayHM2(endTime);
        }
    }


}
