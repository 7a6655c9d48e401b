/*
 * One interaction entry: the user behind it, when it was created and an item type number. Only the
 * item type can be changed after creation, through its setter.
 */
package com.garrivik.milestone.viewsAndLikes.models.response;

import com.garrivik.milestone.models.NewUser;
import java.util.Date;

public class ViewsLikesData {
    private int itemType;
    private NewUser _user;
    private Date createdAt;

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getItemType() {
        return itemType;
    }

    public NewUser get_user() {
        return _user;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
