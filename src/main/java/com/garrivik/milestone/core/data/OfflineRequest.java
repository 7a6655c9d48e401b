/*
 * Persists one socket request as an ActiveAndroid row. The row holds the request text, its type,
 * the path, channel and post it concerns, a parent id, a response id and a creation time. Callers
 * fill it through the constructor and setters before saving. Fields that are not set stay null,
 * and createdTime stays 0.
 */
package com.garrivik.milestone.core.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A socket request kept until the server answers it. requestId is unique: storing a request under
 * an id already queued replaces the queued one.
 */
@Table(name = DBTables.OFFLINE_REQUEST)
public class OfflineRequest extends Model {

    /**
     * A null requestId does not take part in the unique check, since SQLite treats NULL values as
     * distinct.
     */
    @Column(name = "requestId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String requestId;

    @Column(name = "requestResponseId")
    private String requestResponseId;

    @Column(name = "request")
    private String request;

    @Column(name = "requestType")
    private String requestType;

    @Column(name = "path")
    private String path;

    @Column(name = "_channel")
    private String _channel;

    @Column(name = "_post")
    private String _post;

    @Column(name = "parentIdToExecuteFirst")
    private String parentIdToExecuteFirst;

    /**
     * Stored as a plain integer column; it stays 0 unless setCreatedTime is called before saving.
     */
    @Column(name = "createdTime")
    private long createdTime;

    /**
     * Used when ActiveAndroid builds rows while loading, as DatabaseManager.rows does by
     * reflection.
     */
    public OfflineRequest() {
    }

    /**
     * Sets only the id, text and type; path, channel, post, parent id and response id stay null.
     */
    public OfflineRequest(String requestId, String request, String requestType) {
        this.requestId = requestId;
        this.request = request;
        this.requestType = requestType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Writes the requestResponseId column, which has no getter in this class.
     */
    public void setReqeustResponseId(String requestResponseId) {
        this.requestResponseId = requestResponseId;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
