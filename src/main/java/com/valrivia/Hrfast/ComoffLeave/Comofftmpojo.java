/*
 * Holds one comp-off application row for the list adapter. Every field is kept as a string exactly
 * as received, with no parsing, and all of them can be read and changed through getters and
 * setters. Two flags sit beside the text: checked decides whether the row's checkbox can be
 * tapped, and isSelected records whether it is ticked. The adapter changes isSelected as the user
 * taps, and chk_id is the value it adds to or removes from the fragment's id list.
 */
package com.valrivia.Hrfast.ComoffLeave;

public class Comofftmpojo {
    /**
     * Dates, punch times, hours and counts are all plain text, so any formatting or arithmetic
     * must happen wherever they are read.
     */
    String chk_id,applied_date,emp_name,date,comp_status,punch_in,punch_out,work_hours,available_co,slot,co_apply_date,
            remark,approved_date,approve_by,final_status,status_date;

    private boolean checked,isSelected;

    /**
     * The last two arguments come in the order isSelected, then checked, which is the reverse of
     * the field declaration. For example, passing (false, true) gives an unticked row whose
     * checkbox can be tapped, and swapping them changes behaviour silently.
     */
    public Comofftmpojo(String chk_id, String applied_date, String emp_name, String date, String comp_status, String punch_in,
                        String punch_out, String work_hours, String available_co, String slot, String co_apply_date, String remark,
                        String approved_date, String approve_by, String final_status, String status_date, boolean isSelected, boolean checked) {
        this.chk_id = chk_id;
        this.applied_date = applied_date;
        this.emp_name = emp_name;
        this.date = date;
        this.comp_status = comp_status;
        this.punch_in = punch_in;
        this.punch_out = punch_out;
        this.work_hours = work_hours;
        this.available_co = available_co;
        this.slot = slot;
        this.co_apply_date = co_apply_date;
        this.remark = remark;
        this.approved_date = approved_date;
        this.approve_by = approve_by;
        this.final_status = final_status;
        this.status_date = status_date;
        this.isSelected = isSelected;
        this.checked = checked;
    }

    /**
     * This id is the value the adapter adds to or removes from ComApplicationFragment.empid when
     * the row is ticked or unticked.
     */
    public String getChk_id() {
        return chk_id;
    }

    public void setChk_id(String chk_id) {
        this.chk_id = chk_id;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }

    /**
     * The adapter's text filter calls toLowerCase on this without a null check, so the name must
     * be set before filtering by text.
     */
    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComp_status() {
        return comp_status;
    }

    public void setComp_status(String comp_status) {
        this.comp_status = comp_status;
    }

    public String getPunch_in() {
        return punch_in;
    }

    public void setPunch_in(String punch_in) {
        this.punch_in = punch_in;
    }

    public String getPunch_out() {
        return punch_out;
    }

    public void setPunch_out(String punch_out) {
        this.punch_out = punch_out;
    }

    public String getWork_hours() {
        return work_hours;
    }

    public void setWork_hours(String work_hours) {
        this.work_hours = work_hours;
    }

    public String getAvailable_co() {
        return available_co;
    }

    public void setAvailable_co(String available_co) {
        this.available_co = available_co;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getCo_apply_date() {
        return co_apply_date;
    }

    public void setCo_apply_date(String co_apply_date) {
        this.co_apply_date = co_apply_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApproved_date() {
        return approved_date;
    }

    public void setApproved_date(String approved_date) {
        this.approved_date = approved_date;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    /**
     * The adapter's binding and its status filter both read this, and both treat null or empty as
     * no status.
     */
    public String getFinal_status() {
        return final_status;
    }

    public void setFinal_status(String final_status) {
        this.final_status = final_status;
    }

    public String getStatus_date() {
        return status_date;
    }

    public void setStatus_date(String status_date) {
        this.status_date = status_date;
    }

    /**
     * The adapter reads this to restore the checkbox's tick when a row is bound.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns whether the checkbox may be tapped, which is separate from whether it is ticked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Leaves every string null and both flags false, so the row's checkbox cannot be tapped until
     * setChecked(true) is called.
     */
    public Comofftmpojo() {
    }
}
