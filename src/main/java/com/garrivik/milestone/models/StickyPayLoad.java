/*
 * Mutable holder that pairs a list of Post objects with a name, a payload string, three list
 * positions and a scroll-to-start flag, all reached through plain getters and setters without
 * checks. Fields start as empty strings, an empty list and positions of -1, so -1 marks a position
 * that was never set.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.utils.LogField;

import java.util.ArrayList;
import java.util.List;

public final class StickyPayLoad {
    @LogField
    private String name = "";

    /**
     * Starts as an empty list, but setStickyPostsList stores whatever it is given by reference,
     * including null.
     */
    private List<? extends Post> stickyPostsList = new ArrayList<Post>();
    @LogField
    private int index = -1;
    @LogField
    private int removeIndex = -1;
    @LogField
    private int insertIndex = -1;
    @LogField
    private boolean needToScrollToStart;
    @LogField
    private String payLoad = "";

    public final int getIndex() {
        return this.index;
    }

    public final int getInsertIndex() {
        return this.insertIndex;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getNeedToScrollToStart() {
        return this.needToScrollToStart;
    }

    public final String getPayLoad() {
        return this.payLoad;
    }

    public final int getRemoveIndex() {
        return this.removeIndex;
    }

    /**
     * Returns the stored list through an unchecked cast to List<Post>; no copy is made, so changes
     * through the result reach this object's list.
     */
    public final List<Post> getStickyPostsList() {
        return (List<Post>) this.stickyPostsList;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNeedToScrollToStart(boolean needToScrollToStart) {
        this.needToScrollToStart = needToScrollToStart;
    }

    public final void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public final void setRemoveIndex(int removeIndex) {
        this.removeIndex = removeIndex;
    }

    public final void setStickyPostsList(List<? extends Post> stickyPostsList) {
        this.stickyPostsList = stickyPostsList;
    }
}
