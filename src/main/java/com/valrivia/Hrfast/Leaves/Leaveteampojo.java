/*
 * Holds one application record as plain string fields plus two separate boolean flags, with a
 * getter and setter for each field. LeavestmAdapter reads some of these fields. In status mode it
 * shows emp_name and app_status; in the other mode it shows name and final_status. In both modes
 * it shows app_date, no_of_days, remark, approve_by, approved_date, from_date and to_date, and it
 * shows leave_balance when balance1 is non-empty. The long constructor fills most fields but
 * leaves date1, check_in, check_out, checkin_status, remarks, applied_time, applied_type,
 * app_status, applied_date, approved_by and approved_date null. Those are set only through setters
 * or by direct access to the package-private fields.
 */
package com.valrivia.Hrfast.Leaves;

public class Leaveteampojo {
    /**
     * la_id and e_id are the ids added to LeaveApplicationFragment's la_id and empid lists when
     * the item is selected. selectAll1 skips an item whose la_id is already in that list.
     */
    String la_id;
    String org_id;
    String com_id;
    String e_id;
    String l_id;
    String from_date;
    String to_date;
    String no_of_days;
    /**
     * The adapter shows leave_balance only when this field is non-null and non-empty. An item with
     * a leave_balance but an empty balance1 therefore shows a blank balance.
     */
    String balance1;
    String slot;
    String remark;
    String status1;
    String status2;
    String status3;
    /**
     * Shown as the row status in the adapter mode without checkboxes.
     */
    String final_status;
    String admin_status;
    String admin_date;
    String admin_remark;
    /**
     * approve_by is written into the row's hod_name view. approved_by is a separate field that the
     * adapter does not read. The same split applies to the dates: the adapter shows approved_date,
     * not approve_date.
     */
    String approve_by;
    String approve_date;
    String app_date;
    String status;
    String attendance_status;
    /**
     * Set by LeavestmAdapter's checkbox listener, selectAll1 and unselectAll1, and read back on
     * every bind to restore the row's checkbox.
     */
    private boolean isSelected;
    /**
     * The adapter shows name in the mode without checkboxes and emp_name in the mode with them,
     * while filter matches only emp_name.
     */
    String name;
    String l_id_name;
    String approve_by_name;
    /**
     * Kept apart from isSelected: the constructor sets it and setChecked changes it.
     * LeavestmAdapter neither reads nor writes it and keeps its selection in isSelected.
     */
    private boolean checked;

    String date1;
    String check_in;
    String check_out;
    String checkin_status;
    String remarks;
    String applied_time;
    String applied_type;
    /**
     * The long constructor leaves this null, but the adapter's status mode and filter both read
     * it, so it has to be set through setApp_status before either runs.
     */
    String app_status;
    String applied_date;
    String approved_by;
    String approved_date;
    String emp_name;
    /**
     * The adapter shows a null leave_type as "Long Leave".
     */
    String leave_type;

    public String getLeave_balance() {
        return leave_balance;
    }

    public void setLeave_balance(String leave_balance) {
        this.leave_balance = leave_balance;
    }

    String leave_balance;
    /**
     * Takes 31 arguments in an order that differs from the field declarations. The booleans are
     * argument 24 (isSelected) and argument 31 (checked), and arguments 28 to 30 are emp_name,
     * leave_type and leave_balance, in that order.
     */
    public Leaveteampojo(String la_id, String org_id, String com_id, String e_id, String l_id, String from_date, String to_date, String no_of_days, String balance1, String slot, String remark, String status1, String status2, String status3, String final_status, String admin_status, String admin_date, String admin_remark, String approve_by, String approve_date, String app_date, String status, String attendance_status, boolean isSelected, String name, String l_id_name, String approve_by_name, String emp_name, String leave_type, String leave_balance, boolean checked) {
        this.la_id = la_id;
        this.org_id = org_id;
        this.com_id = com_id;
        this.e_id = e_id;
        this.l_id = l_id;
        this.from_date = from_date;
        this.to_date = to_date;
        this.no_of_days = no_of_days;
        this.balance1 = balance1;
        this.slot = slot;
        this.remark = remark;
        this.status1 = status1;
        this.status2 = status2;
        this.status3 = status3;
        this.final_status = final_status;
        this.admin_status = admin_status;
        this.admin_date = admin_date;
        this.admin_remark = admin_remark;
        this.approve_by = approve_by;
        this.approve_date = approve_date;
        this.app_date = app_date;
        this.status = status;
        this.attendance_status = attendance_status;
        this.isSelected = isSelected;
        this.name = name;
        this.l_id_name = l_id_name;
        this.approve_by_name =approve_by_name;
        this.checked = checked;
        this.emp_name = emp_name;
        this.leave_type = leave_type;
        this.leave_balance= leave_balance;
    }

    public String getLa_id() {
        return la_id;
    }

    public void setLa_id(String la_id) {
        this.la_id = la_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public String getL_id() {
        return l_id;
    }

    public void setL_id(String l_id) {
        this.l_id = l_id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getNo_of_days() {
        return no_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        this.no_of_days = no_of_days;
    }

    public String getBalance1() {
        return balance1;
    }

    public void setBalance1(String balance1) {
        this.balance1 = balance1;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }

    public String getFinal_status() {
        return final_status;
    }

    public void setFinal_status(String final_status) {
        this.final_status = final_status;
    }

    public String getAdmin_status() {
        return admin_status;
    }

    public void setAdmin_status(String admin_status) {
        this.admin_status = admin_status;
    }

    public String getAdmin_date() {
        return admin_date;
    }

    public void setAdmin_date(String admin_date) {
        this.admin_date = admin_date;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    public String getApprove_date() {
        return approve_date;
    }

    public void setApprove_date(String approve_date) {
        this.approve_date = approve_date;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    public void setAttendance_status(String attendance_status) {
        this.attendance_status = attendance_status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changing this flag alone leaves LeaveApplicationFragment's id lists untouched. The adapter's
     * listener and its select-all methods update the flag and the lists together.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getL_id_name() {
        return l_id_name;
    }

    public void setL_id_name(String l_id_name) {
        this.l_id_name = l_id_name;
    }

    public String getApprove_by_name() {
        return approve_by_name;
    }

    public void setApprove_by_name(String approve_by_name) {
        this.approve_by_name = approve_by_name;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(String checkin_status) {
        this.checkin_status = checkin_status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getApplied_time() {
        return applied_time;
    }

    public void setApplied_time(String applied_time) {
        this.applied_time = applied_time;
    }

    public String getApplied_type() {
        return applied_type;
    }

    public void setApplied_type(String applied_type) {
        this.applied_type = applied_type;
    }

    public String getApp_status() {
        return app_status;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    public String getApproved_date() {
        return approved_date;
    }

    public void setApproved_date(String approved_date) {
        this.approved_date = approved_date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    /**
     * Leaves every string null and both flags false, so each field the adapter reads has to be
     * filled through its setter.
     */
    public Leaveteampojo() {
    }
}
