/*
 * Caches one app entry's JSON text per _app as an ActiveAndroid row, with its spot and a hidden
 * flag.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WebDataInfo")

public class WebDataInfo extends Model {
    @Column(name = "webInfoJson")
    private String webInfoJson;
    @Column(name = "spotId")
    private String spotId;
    /**
     * Unique with REPLACE: there is one row per _app.
     */
    @Column(name = "_app", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _app;
    /**
     * The field is hidden but the column is isHidden, and queries must use the column name.
     */
    @Column(name = "isHidden")
    private boolean hidden;

    public WebDataInfo() {
    }

    public WebDataInfo(String spotId, String webInfoJson, String _app, boolean hidden) {
        this.spotId = spotId;
        this.webInfoJson = webInfoJson;
        this._app = _app;
        this.hidden = hidden;
    }

    public String getWebInfoJson() {
        return webInfoJson;
    }
}
