/*
 * Serializable model for one employee row: ids and display names, plus a selection flag that
 * TrainingAdapter's checkboxes set and read. The seven-argument constructor sets dep_id and leaves
 * the flag false and position 0. The eight-argument one sets the flag and position and leaves
 * dep_id null. The no-argument constructor leaves every field at its default.
 */
package com.valrivia.Hrfast.Training;

import java.io.Serializable;

public class TrainingPojo implements Serializable {
    private String id,emp_name,com_name,loc_name,dep_name,designation_type;
    /**
     * Starts false unless a constructor passes it; the adapter flips it on each checkbox tap and
     * on select-all or clear-all.
     */
    private boolean isSelected;
    /**
     * Set only by the eight-argument constructor or its setter; otherwise it stays 0.
     */
    private int position  ;
    /**
     * Set only by the seven-argument constructor or its setter; otherwise it stays null.
     */
    private String dep_id;


    public TrainingPojo(String id, String emp_name, String com_name, String loc_name, String dep_name,
                        String designation_type, String dep_id) {
        this.id = id;
        this.emp_name = emp_name;
        this.com_name = com_name;
        this.loc_name = loc_name;
        this.dep_name = dep_name;
        this.designation_type = designation_type;
        this.dep_id = dep_id;
    }




    public TrainingPojo(String id, String emp_name, String com_name, String loc_name, String dep_name,
                        String designation_type, boolean isSelected, int position) {
        this.id = id;
        this.emp_name = emp_name;
        this.com_name = com_name;
        this.loc_name = loc_name;
        this.dep_name = dep_name;
        this.designation_type = designation_type;
        this.isSelected = isSelected;
        this.position = position;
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

    public String getCom_name() {
        return com_name;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getLoc_name() {
        return loc_name;
    }

    public void setLoc_name(String loc_name) {
        this.loc_name = loc_name;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getDesignation_type() {
        return designation_type;
    }

    public void setDesignation_type(String designation_type) {
        this.designation_type = designation_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public TrainingPojo() {
    }

}
