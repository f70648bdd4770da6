package com.aldemex.msedu.model.bean.response;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Use the two-argument constructor for a section header row and the one-argument constructor for a
 * content item.
 */
public class CourseBean extends SectionEntity {

    /**
     * The section entity.
     * 实例化并初始化 bean 对象
     * @param isHeader The flag identify if it's a header
     * @param header   The header content
     */
    public CourseBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * The section entity, giving all the valid parameter.
     * 实例化并初始化 bean 对象
     * @param t a content item
     */
    public CourseBean(Object t) {
        super(t);
    }
}
