package com.valrivia.Hrfast.attendance;

/**
 * One day of the json/myapply reply's "Data" array, filled by Ason. Field names are the
 * JSON keys, so renaming one breaks that field's mapping. date arrives as d-MMM-yyyy.
 */
public class AttendanceApplyPojo {
    String date, check_in, check_out, delay, early, status, remark, applied_time, applied_type,
            application_status, applied_date, approved_date, w_id, od_late, forgot_punch;

    /**
     * checked is the reply's "checked" (a JSON boolean): a row already checked gets a disabled
     * checkbox. isSelected is only the row's tick on screen.
     */
    boolean checked;
    private boolean isSelected;

    /**
     * The no-argument constructor lets the deserializer create an instance before it sets the
     * fields.
     */
    public AttendanceApplyPojo() {
    }

    public String getDate() {
        return date;
    }

    public String getCheck_in() {
        return check_in;
    }

    public String getCheck_out() {
        return check_out;
    }

    public String getDelay() {
        return delay;
    }

    public String getEarly() {
        return early;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getApplied_time() {
        return applied_time;
    }

    public String getApplied_type() {
        return applied_type;
    }

    public String getApplication_status() {
        return application_status;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public String getApproved_date() {
        return approved_date;
    }

    public String getW_id() {
        return w_id;
    }

    public String getOd_late() {
        return od_late;
    }

    public String getForgot_punch() {
        return forgot_punch;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
