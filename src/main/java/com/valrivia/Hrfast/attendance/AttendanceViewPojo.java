/*
 * Plain data holder for one attendance record. Every value, including hours and counts, is kept as
 * an unparsed String, and it can be filled either all at once through the 13-argument constructor
 * or field by field through the setters.
 */
package com.valrivia.Hrfast.attendance;

public class AttendanceViewPojo {

    /**
     * Date of the record as a String; it is not parsed or validated here.
     */
    private String date1;
    private String id;
    /**
     * Capitalised fields are assigned without "this." because their names differ in case from the
     * constructor parameters.
     */
    private String Emp_UserId;
    private String check_in;
    private String Checkin_ipaddr;
    private String checkin_status;
    private String shift;
    private String late;
    private String check_out;
    private String early;
    /**
     * Kept as text, so any arithmetic on hours or counts must parse the value first.
     */
    private String total_hours;
    private String applied_type;
    private String late_mark_count;



    /**
     * All parameters are Strings in the same order as the fields, so arguments passed in the wrong
     * order compile without error and are stored in the wrong fields.
     */
    public AttendanceViewPojo(String date1, String id, String emp_UserId, String check_in, String checkin_ipaddr, String checkin_status, String shift, String late, String check_out, String early, String total_hours, String applied_type, String late_mark_count) {
        this.date1 = date1;
        this.id = id;
        Emp_UserId = emp_UserId;
        this.check_in = check_in;
        Checkin_ipaddr = checkin_ipaddr;
        this.checkin_status = checkin_status;
        this.shift = shift;
        this.late = late;
        this.check_out = check_out;
        this.early = early;
        this.total_hours = total_hours;
        this.applied_type = applied_type;
        this.late_mark_count = late_mark_count;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmp_UserId() {
        return Emp_UserId;
    }

    public void setEmp_UserId(String emp_UserId) {
        Emp_UserId = emp_UserId;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheckin_ipaddr() {
        return Checkin_ipaddr;
    }

    public void setCheckin_ipaddr(String checkin_ipaddr) {
        Checkin_ipaddr = checkin_ipaddr;
    }

    public String getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(String checkin_status) {
        this.checkin_status = checkin_status;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getEarly() {
        return early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getApplied_type() {
        return applied_type;
    }

    public void setApplied_type(String applied_type) {
        this.applied_type = applied_type;
    }

    public String getLate_mark_count() {
        return late_mark_count;
    }

    public void setLate_mark_count(String late_mark_count) {
        this.late_mark_count = late_mark_count;
    }

    /**
     * Creates an empty instance whose fields are all null until they are set through the setters.
     */
    public AttendanceViewPojo() {
    }
}
