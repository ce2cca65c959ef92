/*
 * Serializable holder for one row: employee id, date string, shift, check-in time, check-in status
 * and name, plus the selected flag the adapter toggles and a position value.
 */
package com.valrivia.Hrfast.NoElectricity;

import java.io.Serializable;

public class NoElectricityPojo implements Serializable {

    /**
     * Leaves isSelected false and position 0, the Java field defaults.
     */
    public NoElectricityPojo(String emp_UserId, String date1, String shift, String check_in, String checkin_status, String emp_name) {
        Emp_UserId = emp_UserId;
        this.date1 = date1;
        this.shift = shift;
        this.check_in = check_in;
        this.checkin_status = checkin_status;
        this.emp_name = emp_name;
    }

    /**
     * Same as the six-argument constructor, but also sets the selected flag and position.
     */
    public NoElectricityPojo(String emp_UserId, String date1, String shift, String check_in, String checkin_status, String emp_name, boolean isSelected, int position) {
        Emp_UserId = emp_UserId;
        this.date1 = date1;
        this.shift = shift;
        this.check_in = check_in;
        this.checkin_status = checkin_status;
        this.emp_name = emp_name;
        this.isSelected = isSelected;
        this.position = position;
    }

    /**
     * Every field defaults to null until set by a constructor or setter. The adapter calls isEmpty
     * on check_in, so rows it binds need a non-null value there.
     */
    private String Emp_UserId,date1,shift,check_in,checkin_status,emp_name;
    private boolean isSelected;
    private int position;
    public String getEmp_UserId() {
        return Emp_UserId;
    }

    public void setEmp_UserId(String emp_UserId) {
        Emp_UserId = emp_UserId;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(String checkin_status) {
        this.checkin_status = checkin_status;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Written by the checkbox click handler and by selectAll and unselectAll. The adapter reads it
     * on each bind to restore the tick.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds an empty instance whose fields are then filled through the setters or by a
     * deserializer.
     */
    public NoElectricityPojo()
    {

    }

}
