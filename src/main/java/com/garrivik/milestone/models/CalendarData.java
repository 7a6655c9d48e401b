/*
 * Holds an event's start and end dates, title, description and location, plus an int that says
 * what a calendar button should do with them. It is Serializable, so the whole object can be
 * passed wherever Java serialization is used.
 */
package com.garrivik.milestone.models;

import java.io.Serializable;
import java.util.Date;

public class CalendarData implements Serializable {
    /**
     * This is a plain int rather than the enum, so any value is accepted, though only 0 and 1 have
     * a matching constant.
     */
    private int addToCalendarAction;
    private Date start;
    private Date end;
    private String title;
    private String description;
    private String location;

    public int getAddToCalendarAction() {
        return addToCalendarAction;
    }

    public String getDescription() {
        return description;
    }

    public Date getEnd() {
        return end;
    }

    public String getLocation() {
        return location;
    }

    public Date getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setAddToCalendarAction(int addToCalendarAction) {
        this.addToCalendarAction = addToCalendarAction;
    }

    /**
     * What a calendar action button does; getAction() is the value stored in addToCalendarAction.
     */
    public enum AddToCalendarAction {
        NONE(0), ADD_TO_CALENDAR(1);

        private final int action;

        AddToCalendarAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }
}
