/*
 * Holds one payslip summary row as parsed from the server's data array and read by
 * PaySlipListAdapter. Field names match the JSON keys, and every value is kept as a string,
 * including the dates and the net amount. The no-argument constructor at the end gives
 * Ason.deserializeList a way to create empty instances before filling the fields by name.
 */
package com.valrivia.Hrfast.navigationDraweritems.PayslipsScreens;

public class PaySlipListPojo {
    String emp_id;
    /**
     * date and process_date are parsed by the adapter with the yyyy-MM-dd pattern, and they become
     * the fdate and tdate arguments of the details screen.
     */
    String date;
    String process_date;
    String emp_name;
    String month_name;
    /**
     * Amount as sent by the server, possibly null or empty; rupeeFormat strips any commas from it
     * before grouping the digits.
     */
    String emp_final_net_payment;


    public PaySlipListPojo(String emp_id, String date, String process_date, String emp_name, String month_name, String emp_final_net_payment) {
        this.emp_id = emp_id;
        this.date = date;
        this.process_date = process_date;
        this.emp_name = emp_name;
        this.month_name = month_name;
        this.emp_final_net_payment = emp_final_net_payment;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProcess_date() {
        return process_date;
    }

    public void setProcess_date(String process_date) {
        this.process_date = process_date;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public String getEmp_final_net_payment() {
        return emp_final_net_payment;
    }

    public void setEmp_final_net_payment(String emp_final_net_payment) {
        this.emp_final_net_payment = emp_final_net_payment;
    }

    public PaySlipListPojo() {
    }
}
