/*
 * Holds one row of a dashboard drill-down list as plain strings: employee id, name, location,
 * designation, reporting manager and total years. The no-argument constructor leaves every field
 * null. DashSubAdapter treats a null tot_years as the sign to keep the reporting label.
 */
package com.valrivia.Hrfast.Dashboard;

public class DashSubPojo {

    /**
     * Ason matches these field names against the server's JSON keys, so renaming a field changes
     * which key fills it.
     */
    String id,emp_name,loc_name,designation_type,reporting_to,tot_years;

    public DashSubPojo(String id, String emp_name, String loc_name, String designation_type,
                       String reporting_to,String tot_years) {
        this.id = id;
        this.emp_name = emp_name;
        this.loc_name = loc_name;
        this.designation_type = designation_type;
        this.reporting_to = reporting_to;
        this.tot_years=tot_years;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getLoc_name() {
        return loc_name;
    }

    public void setLoc_name(String loc_name) {
        this.loc_name = loc_name;
    }

    public String getDesignation_type() {
        return designation_type;
    }

    public void setDesignation_type(String designation_type) {
        this.designation_type = designation_type;
    }

    public String getReporting_to() {
        return reporting_to;
    }

    public void setReporting_to(String reporting_to) {
        this.reporting_to = reporting_to;
    }

    public String getTot_years() {
        return tot_years;
    }

    public void setTot_years(String tot_years) {
        this.tot_years = tot_years;
    }

    public DashSubPojo() {
    }
}
