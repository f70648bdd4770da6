package com.aldemex.msedu.model.bean;

/**
 * A like on a post: the id and name of the user who liked it.
 */
public class LikeBean {
    private String id;
    private String name;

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

    // One like per user, so likes are the same when their user ids are.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LikeBean likeBean = (LikeBean) o;
        return id != null ? id.equals(likeBean.id) : likeBean.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
