/*
 * Base type for punch list entries; the value getType returns chooses the row layout in
 * PunchDataAdapter.
 */
package com.valrivia.Hrfast.attendance;

public abstract class PunchListItem {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_GENERAL = 1;


    abstract public int getType();
}
