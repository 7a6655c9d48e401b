/*
 * Registers the table named by DBTables.HELP_TIPS_RULES with ActiveAndroid; it declares no
 * columns.
 */
package com.garrivik.milestone.core.spot.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.core.data.DBTables;

@Table(name = DBTables.HELP_TIPS_RULES)

public class HelpTipsModel extends Model {

}
