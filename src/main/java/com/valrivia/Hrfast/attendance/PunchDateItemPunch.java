package com.valrivia.Hrfast.attendance;

/**
 * A date header row of the punch list; it always reports TYPE_DATE.
 */
public class PunchDateItemPunch extends PunchListItem {

    @Override
    public int getType() {
        return TYPE_DATE;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
