/*
 * Tree node holding a user's or a container's data plus a checked flag. parentNode and
 * childrenNodes link the tree, and the recursive methods walk childrenNodes to count leaf users,
 * count checked users, or set checked on a whole subtree. A node is a leaf only by its type, so a
 * user node is counted once even if it has children. parentNode is transient, so Gson by default
 * skips it and never follows the link from child back to parent.
 */
package com.aldemex.msedu.model.bean;

import com.aldemex.msedu.constants.Constants;
import java.util.List;

/**
 * A node of the user tree built from the QueryXXTUser answer (pid points to the parent id).
 * Users (XXT users and own contacts) are the leaves; departments and groups hold children.
 */
public class UserNode {
    private String id;
    private String pid;
    private String name;
    private String ename;
    private String type;
    private String userType;
    private String userId;
    private String mobile;
    private String userImage;
    private String nameNo;
    /**
     * For a leaf, whether that user is selected; for a container, it is only kept in step by
     * setAllChildChecked and is never counted.
     */
    private boolean checked;
    private transient UserNode parentNode;
    private List<UserNode> childrenNodes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getNameNo() {
        return nameNo;
    }

    public void setNameNo(String nameNo) {
        this.nameNo = nameNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public UserNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(UserNode parentNode) {
        this.parentNode = parentNode;
    }

    public List<UserNode> getChildrenNodes() {
        return childrenNodes;
    }

    public void setChildrenNodes(List<UserNode> childrenNodes) {
        this.childrenNodes = childrenNodes;
    }

    public boolean isLeaf() {
        // The constant is the receiver of equals, so a node with a null type is not a leaf and
        // throws no exception.
        return Constants.XXTUserType.XXT_USER.equals(type) || Constants.XXTUserType.MY_USER.equals(type);
    }

    public boolean isRoot() {
        // A root is a node with no linked parent, not a node with an empty pid; pid stays only
        // text until setParentNode links a parent.
        return parentNode == null;
    }

    /**
     * 子孙节点中的用户数
     */
    public int getChildrenCount() {
        int count = 0;
        if (childrenNodes != null) {
            for (UserNode node : childrenNodes) {
                // Each leaf adds 1 and each container adds its own subtree's count; for example, a
                // group of two users next to a department of three users gives 5, and the
                // containers themselves add nothing.
                count += node.isLeaf() ? 1 : node.getChildrenCount();
            }
        }
        return count;
    }

    /**
     * 子孙节点中选中的用户数
     */
    public int getChildrenCheckedCount() {
        int count = 0;
        if (childrenNodes != null) {
            for (UserNode node : childrenNodes) {
                if (node.isLeaf()) {
                    // Only the checked flags of leaves count; a container's own flag is skipped
                    // and its subtree is counted instead.
                    count += node.isChecked() ? 1 : 0;
                } else {
                    count += node.getChildrenCheckedCount();
                }
            }
        }
        return count;
    }

    /**
     * 设置所有子孙节点的选中状态
     */
    public void setAllChildChecked(boolean checked) {
        // Null children means a leaf or a container with no children, so there is nothing to set.
        if (childrenNodes == null) {
            return;
        }
        for (UserNode node : childrenNodes) {
            // Sets every descendant, containers included, before recursing into it, so container
            // flags match their users; the node this is called on keeps its own flag.
            node.setChecked(checked);
            node.setAllChildChecked(checked);
        }
    }
}
