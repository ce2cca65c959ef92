/*
 * Serializable data holder for one meeting record, with identifiers, contact details, notes,
 * status and location, all kept as Strings. Because it implements Serializable, an instance can be
 * written into a Bundle or Intent extra as a whole.
 */
package com.valrivia.Hrfast.attendance;

import java.io.Serializable;

public class DailyPunchPojo implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read and write them directly,
     * bypassing the getters and setters.
     */
    String meeting_id;
    String com_id;
    String client_id;
    String contact_person;
    String contact;
    String email;
    String brief_of_meeting;
    String interested_in;
    String notes;
    /**
     * The date and the time of day are stored as two separate Strings and are never combined or
     * checked here.
     */
    String date_time;
    String time;
    String status;
    /**
     * Kept next to status as a second, independent status String; nothing in this class links the
     * two values.
     */
    String meeting_status;
    String sales_user_id;
    String m_location;

    /**
     * Fifteen String parameters in field order; swapping two arguments compiles without error and
     * stores the values in the wrong fields.
     */
    public DailyPunchPojo(String meeting_id, String com_id, String client_id, String contact_person, String contact, String email, String brief_of_meeting, String interested_in, String notes, String date_time, String time, String status, String meeting_status, String sales_user_id, String m_location) {
        this.meeting_id = meeting_id;
        this.com_id = com_id;
        this.client_id = client_id;
        this.contact_person = contact_person;
        this.contact = contact;
        this.email = email;
        this.brief_of_meeting = brief_of_meeting;
        this.interested_in = interested_in;
        this.notes = notes;
        this.date_time = date_time;
        this.time = time;
        this.status = status;
        this.meeting_status = meeting_status;
        this.sales_user_id = sales_user_id;
        this.m_location = m_location;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBrief_of_meeting() {
        return brief_of_meeting;
    }

    public void setBrief_of_meeting(String brief_of_meeting) {
        this.brief_of_meeting = brief_of_meeting;
    }

    public String getInterested_in() {
        return interested_in;
    }

    public void setInterested_in(String interested_in) {
        this.interested_in = interested_in;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeeting_status() {
        return meeting_status;
    }

    public void setMeeting_status(String meeting_status) {
        this.meeting_status = meeting_status;
    }

    public String getSales_user_id() {
        return sales_user_id;
    }

    public void setSales_user_id(String sales_user_id) {
        this.sales_user_id = sales_user_id;
    }

    public String getM_location() {
        return m_location;
    }

    public void setM_location(String m_location) {
        this.m_location = m_location;
    }

    /**
     * Creates an empty instance whose fields are all null, to be filled through the setters or
     * direct field access.
     */
    public DailyPunchPojo() {
    }
}
