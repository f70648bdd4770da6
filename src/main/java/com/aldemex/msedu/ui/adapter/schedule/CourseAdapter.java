/*
 * Renders a sectioned class schedule. Header rows show the item's header text. Content rows show
 * "number. course name" and a detail line of start and end times formatted by DateUtil.getHM, with
 * the class and teacher names appended when present. A horizontal line under the row is shown or
 * hidden by the item's isShowLine flag.
 */
package com.aldemex.msedu.ui.adapter.schedule;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.msedu.R;
import com.aldemex.msedu.model.bean.response.ScheduleMainBean;
import com.aldemex.msedu.utils.DateUtil;

import java.util.List;

public class CourseAdapter extends BaseSectionQuickAdapter<ScheduleMainBean.ClassScheduleListBean, BaseViewHolder> {

    public CourseAdapter(List<ScheduleMainBean.ClassScheduleListBean> data) {
        super(R.layout.item_course_content, R.layout.item_course_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ScheduleMainBean.ClassScheduleListBean item) {
        helper.setText(R.id.tv_header_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleMainBean.ClassScheduleListBean item) {
        helper.setText(R.id.tv_course_name, item.getNumber() + ". " + item.getCourseName());


        // Each non-empty name is added after " · ". For example, times T1 and T2, class C and an
        // empty teacher give "T1-T2 · C".
        StringBuilder detail = new StringBuilder(DateUtil.getHM(item.getStartTime()) + "-" + DateUtil.getHM(item.getEndTime()));
        if (!TextUtils.isEmpty(item.getClassName()))
            detail.append(" · ").append(item.getClassName());

        if (!TextUtils.isEmpty(item.getTeacherName()))
            detail.append(" · ").append(item.getTeacherName());


        helper.setText(R.id.tv_course_detail, detail.toString());

        // Set on every bind so recycled rows do not keep the previous item's line state.
        helper.setVisible(R.id.view_horizontal_line, item.isShowLine());
    }
}
