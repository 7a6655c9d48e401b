/*
 * Caches one group's JSON text as an ActiveAndroid row, with its spot, last access time and
 * membership flag kept as separate queryable columns.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.Date;

@Table(name = "GroupDataInfo")

public class GroupDataInfo extends Model {
    @Column(name = "groupInfoJson")
    private String groupInfoJson;
    @Column(name = "spotId")
    private String spotId;
    /**
     * Kept as epoch milliseconds, the same form in which DatabaseManager binds a Date.
     */
    @Column(name = "lastAccessedAt")
    private Date lastAccessedAt;
    /**
     * Unique with REPLACE: there is one row per _group, replaced when the same group is saved
     * again, while spotId can repeat across groups.
     */
    @Column(name = "_group", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _group;
    @Column(name = "isMember")
    private boolean isMember;

    public GroupDataInfo() {
    }

    public GroupDataInfo(String spotId, Date lastAccessedAt, String _group, String groupInfoJson, boolean isMember) {
        this.spotId = spotId;
        this.lastAccessedAt = lastAccessedAt;
        this._group = _group;
        this.groupInfoJson = groupInfoJson;
        this.isMember = isMember;
    }

    public String getGroupInfoJson() {
        return groupInfoJson;
    }
}
