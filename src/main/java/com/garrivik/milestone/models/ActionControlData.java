/*
 * ActiveAndroid table BotPostActionControlData; the class declares no columns or members.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostActionControlData")

public class ActionControlData extends Model {

}
