/*
 * Holds one row of team attendance data as plain strings and two flags, built through one of three
 * constructors and read or changed through getters and setters. The first constructor fills the
 * application fields (employee, company, date, time, type, remark, applied, approver, status,
 * approved date) together with w_id and both flags. The second fills the check-in fields (date1,
 * check-in, check-out, status, remarks, applied time and type, approver) and only the checked
 * flag. Fields a constructor does not set stay null, or false for the booleans, so a reader must
 * know which constructor built an object.
 */
package com.valrivia.Hrfast.attendance;

public class TeamApplicationPojo {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly without the setters; only isSelected and checked are private.
     */
    String empid,emp_name,com_name,date,time,type,remark,applied_date,approve_by,app_status,approved_date;

    /**
     * This flag is kept apart from checked: the first constructor sets both flags, while the
     * second sets only checked and leaves this one false.
     */
    private boolean isSelected;
    /**
     * The eleven leading parameters are all Strings, so passing them out of order still compiles
     * and silently stores values in the wrong fields. w_id comes after isSelected and just before
     * checked.
     */
    public TeamApplicationPojo(String empid, String emp_name, String com_name, String date, String time, String type, String remark, String applied_date, String approve_by, String app_status, String approved_date, boolean isSelected,String w_id, boolean checked) {
        this.empid = empid;
        this.emp_name = emp_name;
        this.com_name = com_name;
        this.date = date;
        this.time = time;
        this.type = type;
        this.remark = remark;
        this.applied_date = applied_date;
        this.approve_by = approve_by;
        this.app_status = app_status;
        this.approved_date = approved_date;
        this.isSelected = isSelected;
        this.w_id = w_id;
        this.checked = checked;
    }
    /**
     * These check-in fields are used by the second constructor; approved_by here is a different
     * field from approve_by in the first group.
     */
    String date1,check_in,check_out,checkin_status,remarks,applied_time,applied_type,approved_by;
    public TeamApplicationPojo(String date1, String check_in, String check_out, String checkin_status, String remarks, String applied_time, String applied_type, String approved_by,boolean checked) {
        this.date1 = date1;
        this.check_in = check_in;
        this.check_out = check_out;
        this.checkin_status = checkin_status;
        this.remarks = remarks;
        this.applied_time = applied_time;
        this.applied_type = applied_type;
        this.approved_by = approved_by;
        this.checked = checked;
    }

    /**
     * Only the first constructor or setW_id sets this field; otherwise it stays null.
     */
    String w_id;

    private boolean checked;
    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    public String getApp_status() {
        return app_status;
    }

    public void setApp_status(String app_status) {
        this.app_status = app_status;
    }

    public String getApproved_date() {
        return approved_date;
    }

    public void setApproved_date(String approved_date) {
        this.approved_date = approved_date;
    }

    /**
     * This getter reads the isSelected field, and setSelected writes it, so the bean property name
     * differs from the field name.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    public String getW_id() {
        return w_id;
    }

    public void setW_id(String w_id) {
        this.w_id = w_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    /**
     * No constructor sets these location fields; they stay null until setPunchin_loc or
     * setPunchout_loc is called.
     */
    String punchin_loc, punchout_loc;

    public String getPunchin_loc() {
        return punchin_loc;
    }

    public void setPunchin_loc(String punchin_loc) {
        this.punchin_loc = punchin_loc;
    }

    public String getPunchout_loc() {
        return punchout_loc;
    }

    public void setPunchout_loc(String punchout_loc) {
        this.punchout_loc = punchout_loc;
    }

    /**
     * Every String stays null and both flags stay false, so an object built here must be filled
     * through setters before its getters return data.
     */
    public TeamApplicationPojo() {
    }


}
