/*
 * Maps to the BotPostSelectedStyle table through ActiveAndroid but declares no columns of its own.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "BotPostSelectedStyle")

public class SelectedStyle extends Model implements Serializable {

}
