/*
 * A list entry that reports TYPE_GENERAL and wraps one PunchDataPojo, whose name and device id
 * PunchDataAdapter shows.
 */
package com.valrivia.Hrfast.attendance;

public class PunchGeneralItemPunch extends PunchListItem {

    @Override
    public int getType() {
        return TYPE_GENERAL;
    }

    private PunchDataPojo punchDataPojo;

    public PunchDataPojo getPunchDataPojo() {
        return punchDataPojo;
    }

    public void setPunchDataPojo(PunchDataPojo punchDataPojo) {
        this.punchDataPojo = punchDataPojo;
    }

}
