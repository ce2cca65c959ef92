package com.valrivia.Hrfast.navigationDraweritems.ComplaintTickets;

/**
 * One ticket of the json/list_ticket reply, filled by Ason. Field names are the JSON keys.
 * TicketRecycleAdapter needs emp_id, issue_date and created_date non-null, the two dates as
 * yyyy-MM-dd.
 */
public class TicketPojo {
    String emp_name, emp_id, issue, issue_type, message, issue_date, created_date, start_time,
            end_time, diff_time;

    /**
     * The no-argument constructor lets the deserializer create an instance before it sets the
     * fields.
     */
    public TicketPojo() {
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getIssue() {
        return issue;
    }

    public String getIssue_type() {
        return issue_type;
    }

    public String getMessage() {
        return message;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDiff_time() {
        return diff_time;
    }
}
