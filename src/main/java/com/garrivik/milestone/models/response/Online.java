/*
 * ActiveAndroid Model stored in table Online; status and web map to same-named columns and are
 * read-only here.
 */
package com.garrivik.milestone.models.response;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Online")

public class Online extends Model {
    @Column(name = "status")
    private String status;
    @Column(name = "web")
    private String web;

    public String getStatus() {
        return status;
    }

    public String getWeb() {
        return web;
    }
}
