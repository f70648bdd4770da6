/*
 * A selectable filter option with an id, a display name and a selected flag. The two-argument
 * constructor builds options locally with no id, so those options have a null id.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 场地类型(也用作访客状态筛选项)
 */
public class PlaceTypeBean {
    private String id;
    private String name;
    private boolean selected;

    public PlaceTypeBean() {
    }

    /**
     * Leaves id null, so code that matches options by id must handle locally built ones.
     */
    public PlaceTypeBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Plain mutable state; keeping to a single selection across a list of options is up to the
     * caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
