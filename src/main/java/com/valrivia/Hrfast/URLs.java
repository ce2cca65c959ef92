/*
 * Holds the app's server addresses as static strings: one base URL, a few full URLs built from it,
 * and many relative endpoint paths grouped by feature (login, attendance, dashboards, leaves,
 * comp-off, tickets, meetings). Every field but MAIN_DOMAIN is public and non-final, so any code
 * can reassign it, and the new value is seen process-wide. The full URLs are built by string
 * concatenation when the class initializes, so they keep the ROOT_URL value from that moment.
 */
package com.valrivia.Hrfast;

/**
 * API endpoint constants used by the app.
 */
public class URLs {

    // -- Hosts --
    private static final String MAIN_DOMAIN = "https://portal.example/app/";
    /**
     * Starts equal to MAIN_DOMAIN; reassigning it later does not rebuild UPLOADS_URL, ASSETS,
     * MASTER_URL_LOGIN or UPLOADS_URL2, which were already concatenated.
     */
    public static String ROOT_URL = MAIN_DOMAIN;
    public static String UPLOADS_URL = ROOT_URL + "uploads/";
    public static String ASSETS = ROOT_URL + "assets/";
    /**
     * A complete URL, unlike URL_LOGIN and the other paths below, which carry no scheme or host
     * and are not full URLs by themselves.
     */
    public static String MASTER_URL_LOGIN = ROOT_URL + "json/json_login_first";
    /**
     * Despite the name, this is just the root string with no uploads segment added.
     */
    public static String UPLOADS_URL2 = ROOT_URL;
    /**
     * Outside service that answers the caller's IP address as plain text (the IP-mode punch).
     * Absolute, not joined to ROOT_URL; a run can point it at a local server.
     */
    public static String URL_CHECK_IP = "https://checkip.amazonaws.com/";

    // -- Update checks --
    public static String URL_UPDATE_CHECK = "update_check.php";
    /**
     * Unlike URL_UPDATE_CHECK just above, which names a .php file, these paths have no extension;
     * this one sits under json_director while the cycle-data path sits under json.
     */
    public static String URL_API_VERSION = "json_director/check_api_version";
    public static String URL_GET_CYCLE_DATA = "json/json_get_cycle_data";

    // -- Authentication --
    public static String URL_LOGIN = "json/json_login";
    /**
     * Four distinct login paths; the first-login one exists here only in full-URL form, as
     * MASTER_URL_LOGIN.
     */
    public static String URL_LOGIN_FIRST_MINIMAL = "json/json_login_first_minimal";
    public static String URL_LOGIN_LIGHTWEIGHT = "json/json_login_lightweight";
    public static String URL_LOGIN_LIGHTWEIGHT_MINIMAL = "json/json_login_lightweight_minimal";
    public static String URL_FORGOT = "json/checkforresetpasswords";
    /**
     * An absolute URL on a different host than MAIN_DOMAIN, so it does not follow any change to
     * ROOT_URL.
     */
    public static String URL_FORGOT_NEW = "https://service.example/app/json/forget_password_new";
    public static String URL_CHANGEOTP = "json/otpcheck";
    public static String URL_CHANGEPASS = "json/changepassword";

    // -- Notifications / training --
    public static String URL_NOTIFICATION = "json/all_applying_notification_list";
    public static String URL_TRAINING = "json/training";
    public static String URL_TRAINING_APPROVE = "json/training_approve";
    public static String URL_LEAVES_TEAM = "json/myleave_team_application_approve";

    // -- Attendance core --
    public static String URL_LOAD_ATTENDANCE = "json/get_attendances";
    public static String URL_VIEW_ATTENDANCE = "json/view_data";
    public static String URL_ATTENDANCE_REMARK = "json/dynamic_remark";
    public static String URL_APPLY_ATTENDANCE = "json/myapply";
    public static String URL_ATTENNACE_APPLY = "json/myapply_od";
    public static String URL_ATTENNACE_APPLY_RULES = "json/rule_attendance";
    /**
     * Holds exactly the same string as URL_ATTENNACE_LATEEARLY, so both names reach one endpoint.
     */
    public static String URL_ATTENNACE_FORGOT = "json/myapply_la";
    public static String URL_ATTENNACE_LATEEARLY = "json/myapply_la";
    public static String URL_ATTENNACE_MY = "json/my_applications";
    public static String URL_ATTENNACE_TEAM_APPROVE = "json/team_application_accept_reject";
    // Punches
    public static String URL_PUNCH_DATA = "json/view_punch";
    /**
     * URL_PUNCH_ATTENDCE and URL_PUNCH_ATTENDCE1 hold different strings, ending "_dta" and
     * "_data", so each names its own endpoint.
     */
    public static String URL_PUNCH_ATTENDCE = "json/attendance_punch_manual_dta";
    public static String URL_PUNCH_ATTENDCE1 = "json/attendance_punch_manual_data";
    public static String URL_UPDATE_LOCATION = "json/gps_b";
    public static String URL_UPLOAD_AUDIO = "json/upload_audio";

    // Attendance approval / team view
    public static String URL_ATTEN_TEAM = "json/myteam_attendance";
    public static String URL_ATTEN_TEAM_APP = "json/myview_team_applications";

    // -- Director dashboard --
    public static String URL_DASHBOARD_TEAM = "json_director/list_emp";
    public static String URL_DASHBOARD_MYDATA = "json_director/my_attendance_count";
    public static String URL_SUBDASHBOARD_TEAM = "json_director/absent_emp_list";
    public static String URL_DASHBOARD_TEAMMOVE = "json_director/team_movement";
    public static String URL_DASHBOARD_DEVICE_STATUS = "json_director/device_list";
    public static String URL_DASHBOARD_DEFAULT = "json_director/list_defoulter";
    public static String URL_DASHBOARD_CELEBRATION = "json_director/todays_celebration_count";
    public static String URL_SUBDASHBOARD_DEFAULT = "json_director/def_emp_list";
    public static String URL_SUBDASHBOARD_TEAMMOVE = "json_director/team_movement_list";
    public static String URL_SUBDASHBOARD_CELEBRATIONS = "json_director/todays_celebration_list";
    /**
     * A meeting-tracking path kept in the dashboard group; like the rest of this group it lives
     * under json_director.
     */
    public static String URL_END_MEETING_TRACK_DETAIL = "json_director/track_meeting";

    // -- Personal info / employee master --
    public static String URL_PERSONAL_INFO = "json/personal_info";
    public static String URL_PERSONAL_INFO_DISPLAY = "json/employe_detail";
    public static String URL_DETAIL_INFO = "json/employee_data_update_mobile";
    public static String URL_PERSONAL_IMAGE_UPLOAD = "json/set_profile_image";
    /**
     * The only path in this group under json_director; the others are under json.
     */
    public static String URL_UPDATE_INFO = "json_director/user_details_update";

    // KYC
    public static String URL_KYCDETAILS = "json/getkycdetails";
    public static String URL_NEW_KYC = "json/getkycdetailsnew";
    public static String URL_UPDATEKYC = "json/update_kyc";
    public static String URL_REMOVE_KYC = "json/removekyc";
    /**
     * A separate path from URL_REMOVE_KYC above, and it pairs by prefix with URL_NEW_KYC's newer
     * endpoint naming only by name.
     */
    public static String URL_REMOVE_KTC_NEW = "json/remove_kyc_field";

    // Designation / department lists
    public static String URL_GETDESIGNATION = "json/get_desig";
    public static String URL_GETDEPARTMET = "json/get_dept";

    // -- Leaves --
    public static String URL_EMPLEAVE = "json/eleaveapp";
    public static String URL_TEAMLEAVE = "json/teamleaveapp";
    public static String URL_lEAVE_CARD_DATA = "json/leave_card";
    public static String URL_lEAVE_CARD_DETAILS = "json/leave_card_details";
    public static String URL_APPLEAVEDATA = "json/leavedata";
    public static String URL_APPLYLEAVE = "json/myleave_apply";

    // -- Comp-off --
    public static String URL_COMFFMY = "json/comp_off_my_view";
    public static String URL_COMAPPLY = "json/my_comp_off_apply";
    public static String URL_COMFFTEAM = "json/my_team_comp_off";
    public static String URL_COMFFAPPLY = "json/save_compoff";
    public static String URL_COMFFACCEPTREJECT = "json/comp_off_approve";
    public static String URL_COMFFAPPLY_RULES = "json/rule_compoff";

    // -- No electricity --
    public static String URL_NO_ELECTRICITY = "json/no_electricity";
    public static String URL_NOELEC_APPROVE = "json/no_electricity_approve";

    // -- Payslips --
    public static String URL_PAYSLIP_LIST = "json/payslip_list";

    // -- Additional info / letters --
    public static String URL_ADDITIONALINFO = "json/getadditionalinfo";
    public static String URL_UPDATEADDITIONALINFO = "json/update_additionalinfo";
    public static String URL_UPDATEDESIGNATION = "json/updatedesignation";
    /**
     * Kept here rather than in the payslip group, and distinct from URL_PAYSLIP_LIST.
     */
    public static String URL_PAYSLIP_DATA = "json/payslip_data";
    public static String URL_MY_LETTER = "json/my_letters_list";

    // -- Tickets --
    public static String URL_TICKET_LIST = "json/list_ticket";
    public static String URL_TICKET_ADD = "json/ticketadd";
    public static String URL_TICKET_SPINNER = "json/drop_list";
    public static String URL_INSERT_TICKET = "json/insert_ticket";
    /**
     * A summary path placed among the ticket paths.
     */
    public static String URL_PENDING_APPLICATIONS_SUMMARY = "json/pending_applications_summary";

    // -- Track / Meeting --
    public static String URL_TRACK_EMPNAME = "json/employees_list_hod";
    public static String URL_TRACK_RULE = "json/meeting_rule_check";
    public static String URL_MEETING_INSERT = "json_director/meeting_insert";
    /**
     * The "1" suffix makes a separate endpoint, e.g. meeting_insert versus meeting_insert1; the
     * same holds for the two meeting list paths.
     */
    public static String URL_MEETING_INSERT1 = "json_director/meeting_insert1";
    public static String URL_MEETING_LOAD = "json_director/list_meeting";
    public static String URL_MEETING_LOAD1 = "json_director/list_meeting1";
    /**
     * Unlike its neighbours this path is under json, not json_director.
     */
    public static String URL_STRT_END_MEET = "json/meeting_start_end";
    /**
     * Built on the meeting_insert1 name with an "_update" suffix, so it is a third insert-related
     * path.
     */
    public static String URL_UPDATE_MEETING1 = "json_director/meeting_insert1_update";
}
