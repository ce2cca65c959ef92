package com.valrivia.Hrfast.ComoffLeave;

/**
 * One worked day of the json/my_comp_off_apply reply's "Data" array, filled by Ason. Field names
 * are the JSON keys. Every value is kept as the string received; none is parsed.
 */
public class ComoffApplyPojo {
    String check_id, date, name, status, checkin, checkout, total_hours, available_comp;

    /**
     * Whether the row's checkbox is ticked on screen.
     */
    private boolean isSelected;

    /**
     * The no-argument constructor lets the deserializer create an instance before it sets the
     * fields.
     */
    public ComoffApplyPojo() {
    }

    /**
     * The ticked rows' check_id values are what the apply form collects.
     */
    public String getCheck_id() {
        return check_id;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getCheckin() {
        return checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public String getAvailable_comp() {
        return available_comp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
