package com.garrivik.milestone.core.user.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserRegister")

public class UserRegister extends Model {
    @Column(name = "_channel", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _channel;
}
