/*
 * Holds one meeting record as nineteen text fields. They are filled either in one call through the
 * full constructor or field by field through setters on an instance from the empty constructor.
 * Nothing is validated or converted: dates, times, ids and statuses all stay as strings, and the
 * list adapter parses them when it needs them. Implementing Serializable lets instances go through
 * standard Java object serialization, which works because every field is a String.
 */
package com.valrivia.Hrfast.MeetingMain;

import java.io.Serializable;

public class MeetingsPojo1 implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read them directly as well
     * as through the getters. Each one is null until it is assigned.
     */
    String meeting_id, com_id, client_com, contact_person, contact, email, brief_of_meeting, interested_in, notes, date_time, time, status, meeting_status,  sales_user_id, m_location, start_location, end_location, purpose_visit, send_emp_name;

    /**
     * Takes all nineteen values by position, in field order. Every parameter is a String, so two
     * swapped arguments still compile and only show up as the wrong text on screen.
     */
    public MeetingsPojo1(String meeting_id, String com_id, String client_com, String contact_person, String contact, String email,
                         String brief_of_meeting, String interested_in, String notes, String date_time, String time, String status,
                         String meeting_status, String sales_user_id, String m_location, String start_location, String end_location,
                         String purpose_visit, String send_emp_name) {
        this.meeting_id = meeting_id;
        this.com_id = com_id;
        this.client_com = client_com;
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
        this.start_location = start_location;
        this.end_location = end_location;
        this.purpose_visit = purpose_visit;
        this.send_emp_name = send_emp_name;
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

    public String getClient_com() {
        return client_com;
    }

    public void setClient_com(String client_com) {
        this.client_com = client_com;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    /**
     * The adapter calls isEmpty on this value and on the email without a null check, so both
     * should be non-null strings. An empty value hides the matching call or mail icon.
     */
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

    /**
     * Expected to start with a yyyy-MM-dd date. The adapter parses only that leading part, both
     * for the displayed date and for the later-day check.
     */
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

    /**
     * The adapter compares this case-insensitively with "Started" and "Ended" to set the start and
     * end buttons. Any other value leaves the buttons as the date check set them.
     */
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

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    public String getPurpose_visit() {
        return purpose_visit;
    }

    public void setPurpose_visit(String purpose_visit) {
        this.purpose_visit = purpose_visit;
    }

    /**
     * When this is null or empty, the adapter does not switch the row's sender section to visible.
     */
    public String getSend_emp_name() {
        return send_emp_name;
    }

    public void setSend_emp_name(String send_emp_name) {
        this.send_emp_name = send_emp_name;
    }

    /**
     * Leaves every field null, so setters must fill the fields the adapter dereferences before the
     * object is bound.
     */
    public MeetingsPojo1() {
    }
}
