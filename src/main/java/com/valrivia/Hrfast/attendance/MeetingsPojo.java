/*
 * A Serializable holder for one meeting record: seventeen string fields, a constructor that fills
 * them all by position, a no-argument constructor, and a getter and setter for each field. Being
 * Serializable, an instance can travel in a Bundle or Intent extra as a whole object.
 */
package com.valrivia.Hrfast.attendance;

import java.io.Serializable;

public class MeetingsPojo implements Serializable {
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly as well as through the accessors.
     */
    String meeting_id,com_id,client_com,contact_person,contact,email,brief_of_meeting,
    interested_in,notes,date_time,time,status,meeting_status,sales_user_id,m_location,start_location,end_location;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently puts values into the wrong fields; the order must follow the field order declared
     * above.
     */
    public MeetingsPojo(String meeting_id,String com_id,String client_com,String contact_person,String contact,String email,
                        String brief_of_meeting, String interested_in,String notes,String date_time,String time,String status,
                        String meeting_status, String sales_user_id,String m_location,String start_location,
                        String end_location) {

        this.meeting_id=meeting_id;
        this.com_id=com_id;
        this.client_com=client_com;
        this.contact_person=contact_person;
        this.contact=contact;
        this.email=email;
        this.brief_of_meeting=brief_of_meeting;
        this.interested_in=interested_in;
        this.notes=notes;
        // date_time and time are separate free-form strings; this class enforces no format and
        // does not check that they agree.
        this.date_time=date_time;
        this.time=time;
        // status and meeting_status are two independent fields; nothing in this class keeps them
        // in step.
        this.status=status;
        this.meeting_status=meeting_status;
        this.sales_user_id=sales_user_id;
        this.m_location=m_location;
        this.start_location=start_location;
        this.end_location=end_location;
    }

    /**
     * Leaves every field null until a setter runs, so callers reading from an instance built this
     * way must allow for nulls.
     */
    public MeetingsPojo() {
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
}
