/*
 * Holds one record made entirely of string fields (ids, company data, employment dates, payroll
 * and bank details, contact data and attendance settings) that Realm can store as a row. Each
 * public getter and setter forwards to a matching realmGet$ or realmSet$ method instead of
 * touching the field directly, and the no-argument constructor connects a managed proxy to its
 * object context. Together these let one API read the plain fields of an unmanaged instance or the
 * stored row behind a managed one. Rows are keyed by id, so storing another record with the same
 * id replaces or collides with the first instead of adding a row.
 */
package com.valrivia.Hrfast.login;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valrivia_Hrfast_login_LoginPojoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Extending RealmObject makes instances storable in a Realm, and the proxy interface requires one
 * realmGet$ and one realmSet$ per persisted field. Adding a field therefore means adding the
 * field, its pair of $ methods and, where callers need them, a getter and setter that call those $
 * methods rather than reading or writing the field.
 */
public class LoginPojo extends RealmObject implements com_valrivia_Hrfast_login_LoginPojoRealmProxyInterface {
    /**
     * No index or key is declared on l_id, so several rows may share a value. Like every field
     * here, it is null on a new unmanaged instance until its setter runs.
     */
    String l_id;
    /**
     * Marking id as the primary key makes it unique per row. copyToRealmOrUpdate with an id that
     * already exists overwrites that row's fields, while creating a second object with the same id
     * fails, so callers must pick the call that matches whether replacing is intended.
     */
    @PrimaryKey
    String id;
    /**
     * Ids are kept as text even when they look numeric, so comparisons must use String.equals
     * rather than numeric equality; "7" and "07" are different values here.
     */
    String com_id;
    String org_id;
    String role_id;
    String desig_id;
    String emp_grade;
    String dep_id;
    String loc_id;
    /**
     * Flag-like values are strings, so a test on them compares against whatever text was stored. A
     * null means the value was never set, which is not the same as a false or empty value.
     */
    String compoff;
    String leave_applicable;
    String emp_username;
    /**
     * Stored as plain text with no conversion; a caller checking it must guard against null before
     * calling equals on it.
     */
    String check_login_status;
    String logo_image;
    String com_name;
    String company_create;
    /**
     * Cycle dates are unparsed strings, and nothing here checks their format or that the start
     * comes before the end; a caller doing date arithmetic must parse both and handle a parse
     * failure.
     */
    String cycle_start_date;
    String cycle_end_date;
    String emp_name;
    String emp_gender;
    String emp_office_email;
    String emp_dob;
    String emp_doj;
    String emp_code;
    String cycle_def_type;
    String leave_type;
    String desig;
    /**
     * Start and end times are strings with no ordering enforced, so an end earlier than the start
     * is stored as given.
     */
    String start_time;
    String end_time;
    String dep_name;
    String loc_add;
    /**
     * Money amounts are strings. To add "15000" and "2500" into 17500, a caller must parse each
     * one, and Integer.parseInt on null or "" throws NumberFormatException. No field here is
     * computed from another, so the gross, basic and allowance values can disagree with each
     * other.
     */
    String emp_gross_salary;
    String emp_status;
    String emp_trainee_date;
    String emp_confirm_date;
    String emp_payroll_type;
    String emp_prob_date;
    String emp_rep_to;
    String emp_payment_mode;
    String emp_bank_name;
    String emp_bank_branch;
    /**
     * Account data kept as text preserves leading zeros: "0012345" stays seven characters, whereas
     * a numeric type would store 12345.
     */
    String emp_account_no;
    String emp_account_name;
    String emp_ifsc_code;
    String emp_payroll_str;
    String emp_basic_salary;
    String emp_medical_allowances;
    String emp_conveyance_allowance;
    String emp_city_compensatory_allowance;
    String emp_hra;
    String emp_child_education_allowance;
    String emp_conveyance_reimbursement;
    String emp_canteen_allowance;
    String emp_proficiency_allowance;
    String emp_net_payment;
    String designation_type;
    /**
     * Each deduction is a separate string. Nothing sums them or subtracts them from gross, so any
     * total must be worked out by the caller after parsing.
     */
    String emp_pf_deduction;
    String emp_esic_deduction;
    String emp_pt_deduction;
    String emp_lwf_deduction;
    String loc_name;
    String pyrolltype;
    /**
     * Phone numbers as strings keep a leading plus sign or zero that a numeric field would drop.
     */
    String emp_phone1;
    String emp_phone2;
    /**
     * Field names double as Realm column names. Renaming HOD or any other field changes the
     * schema, and an existing database then needs a migration or a reset before it can be opened
     * with the new class.
     */
    String HOD;
    String pyroll;
    String role_type;
    /**
     * Limits are stored as text, so comparing a count against them needs parsing first, with the
     * same NumberFormatException risk on null or empty input.
     */
    String fullday_limit;
    String halfday_limit;
    String emp_image;
    String struct_name;
    String kyc_pan;
    String kyc_adhar;
    String attendance_type;
    String od_late;
    String emp_personal_email;
    String emp_mobile;
    /**
     * Despite its name, this is a String. Boolean.parseBoolean on it yields true only for "true"
     * in any letter case and false for every other value, null included, so callers must agree on
     * the stored text.
     */
    String boolean_kyc;
    String edit_emp_rule;

    /**
     * Reading through realmGet$id means a managed proxy returns the value from its stored row,
     * while an unmanaged instance returns its own field, which is null until setId is called.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * Set the id before the object is copied into a Realm. Changing the primary key of an object
     * that is already managed makes Realm throw instead of moving the row.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCom_id() {
        return realmGet$com_id();
    }

    /**
     * On a managed object, this and every other setter must run inside a Realm write transaction,
     * otherwise Realm throws IllegalStateException. On an unmanaged instance, only the field
     * changes, and nothing is persisted until the object is copied in.
     */
    public void setCom_id(String com_id) {
        realmSet$com_id(com_id);
    }

    public String getOrg_id() {
        return realmGet$org_id();
    }

    public void setOrg_id(String org_id) {
        realmSet$org_id(org_id);
    }

    public String getRole_id() {
        return realmGet$role_id();
    }

    public void setRole_id(String role_id) {
        realmSet$role_id(role_id);
    }

    public String getDesig_id() {
        return realmGet$desig_id();
    }

    public void setDesig_id(String desig_id) {
        realmSet$desig_id(desig_id);
    }

    public String getEmp_grade() {
        return realmGet$emp_grade();
    }

    public void setEmp_grade(String emp_grade) {
        realmSet$emp_grade(emp_grade);
    }

    public String getDep_id() {
        return realmGet$dep_id();
    }

    public void setDep_id(String dep_id) {
        realmSet$dep_id(dep_id);
    }

    public String getLoc_id() {
        return realmGet$loc_id();
    }

    public void setLoc_id(String loc_id) {
        realmSet$loc_id(loc_id);
    }

    /**
     * Returns the stored text as is, with no trimming or case folding, so lookups by username must
     * match the stored form exactly.
     */
    public String getEmp_username() {
        return realmGet$emp_username();
    }

    public void setEmp_username(String emp_username) {
        realmSet$emp_username(emp_username);
    }

    /**
     * A null result means the value was never set. Compare with a literal on the left, or
     * null-check first, to avoid a NullPointerException.
     */
    public String getCheck_login_status() {
        return realmGet$check_login_status();
    }

    public void setCheck_login_status(String check_login_status) {
        realmSet$check_login_status(check_login_status);
    }

    /**
     * Only the stored string is returned; nothing here fetches or decodes an image from it.
     */
    public String getLogo_image() {
        return realmGet$logo_image();
    }

    public void setLogo_image(String logo_image) {
        realmSet$logo_image(logo_image);
    }

    public String getCom_name() {
        return realmGet$com_name();
    }

    public void setCom_name(String com_name) {
        realmSet$com_name(com_name);
    }

    public String getCompany_create() {
        return realmGet$company_create();
    }

    public void setCompany_create(String company_create) {
        realmSet$company_create(company_create);
    }

    /**
     * The date comes back exactly as it was set, with no parsing, so its format is whatever the
     * writer supplied.
     */
    public String getCycle_start_date() {
        return realmGet$cycle_start_date();
    }

    public void setCycle_start_date(String cycle_start_date) {
        realmSet$cycle_start_date(cycle_start_date);
    }

    public String getCycle_end_date() {
        return realmGet$cycle_end_date();
    }

    public void setCycle_end_date(String cycle_end_date) {
        realmSet$cycle_end_date(cycle_end_date);
    }

    /**
     * Returns the stored text as is; callers displaying it must handle null for records where the
     * name was never set.
     */
    public String getEmp_name() {
        return realmGet$emp_name();
    }

    public void setEmp_name(String emp_name) {
        realmSet$emp_name(emp_name);
    }

    public String getEmp_gender() {
        return realmGet$emp_gender();
    }

    public void setEmp_gender(String emp_gender) {
        realmSet$emp_gender(emp_gender);
    }

    public String getEmp_office_email() {
        return realmGet$emp_office_email();
    }

    /**
     * The parameter is named emp_email but is written to emp_office_email. The personal address is
     * a separate field that only setEmp_personal_email changes.
     */
    public void setEmp_office_email(String emp_email) {
        realmSet$emp_office_email(emp_email);
    }

    public String getEmp_dob() {
        return realmGet$emp_dob();
    }

    public void setEmp_dob(String emp_dob) {
        realmSet$emp_dob(emp_dob);
    }

    public String getEmp_doj() {
        return realmGet$emp_doj();
    }

    public void setEmp_doj(String emp_doj) {
        realmSet$emp_doj(emp_doj);
    }

    public String getEmp_code() {
        return realmGet$emp_code();
    }

    public void setEmp_code(String emp_code) {
        realmSet$emp_code(emp_code);
    }

    public String getCycle_def_type() {
        return realmGet$cycle_def_type();
    }

    public void setCycle_def_type(String cycle_def_type) {
        realmSet$cycle_def_type(cycle_def_type);
    }

    /**
     * l_id and id are independent fields, so setting one never updates the other. Only id is the
     * primary key.
     */
    public String getL_id() {
        return realmGet$l_id();
    }

    public void setL_id(String l_id) {
        realmSet$l_id(l_id);
    }

    public String getLeave_type() {
        return realmGet$leave_type();
    }

    public void setLeave_type(String leave_type) {
        realmSet$leave_type(leave_type);
    }

    public String getDesig() {
        return realmGet$desig();
    }

    public void setDesig(String desig) {
        realmSet$desig(desig);
    }

    public String getStart_time() {
        return realmGet$start_time();
    }

    public void setStart_time(String start_time) {
        realmSet$start_time(start_time);
    }

    public String getEnd_time() {
        return realmGet$end_time();
    }

    public void setEnd_time(String end_time) {
        realmSet$end_time(end_time);
    }

    public String getDep_name() {
        return realmGet$dep_name();
    }

    public void setDep_name(String dep_name) {
        realmSet$dep_name(dep_name);
    }

    public String getLoc_add() {
        return realmGet$loc_add();
    }

    public void setLoc_add(String loc_add) {
        realmSet$loc_add(loc_add);
    }

    /**
     * The gross amount is returned as stored text; nothing in the getter derives it from basic pay
     * and allowances.
     */
    public String getEmp_gross_salary() {
        return realmGet$emp_gross_salary();
    }

    public void setEmp_gross_salary(String emp_gross_salary) {
        realmSet$emp_gross_salary(emp_gross_salary);
    }

    public String getEmp_status() {
        return realmGet$emp_status();
    }

    public void setEmp_status(String emp_status) {
        realmSet$emp_status(emp_status);
    }

    public String getEmp_trainee_date() {
        return realmGet$emp_trainee_date();
    }

    public void setEmp_trainee_date(String emp_trainee_date) {
        realmSet$emp_trainee_date(emp_trainee_date);
    }

    public String getEmp_confirm_date() {
        return realmGet$emp_confirm_date();
    }

    public void setEmp_confirm_date(String emp_confirm_date) {
        realmSet$emp_confirm_date(emp_confirm_date);
    }

    public String getEmp_payroll_type() {
        return realmGet$emp_payroll_type();
    }

    public void setEmp_payroll_type(String emp_payroll_type) {
        realmSet$emp_payroll_type(emp_payroll_type);
    }

    public String getEmp_prob_date() {
        return realmGet$emp_prob_date();
    }

    public void setEmp_prob_date(String emp_prob_date) {
        realmSet$emp_prob_date(emp_prob_date);
    }

    public String getEmp_rep_to() {
        return realmGet$emp_rep_to();
    }

    public void setEmp_rep_to(String emp_rep_to) {
        realmSet$emp_rep_to(emp_rep_to);
    }

    public String getEmp_payment_mode() {
        return realmGet$emp_payment_mode();
    }

    public void setEmp_payment_mode(String emp_payment_mode) {
        realmSet$emp_payment_mode(emp_payment_mode);
    }

    public String getEmp_bank_name() {
        return realmGet$emp_bank_name();
    }

    public void setEmp_bank_name(String emp_bank_name) {
        realmSet$emp_bank_name(emp_bank_name);
    }

    public String getEmp_bank_branch() {
        return realmGet$emp_bank_branch();
    }

    public void setEmp_bank_branch(String emp_bank_branch) {
        realmSet$emp_bank_branch(emp_bank_branch);
    }

    public String getEmp_account_no() {
        return realmGet$emp_account_no();
    }

    public void setEmp_account_no(String emp_account_no) {
        realmSet$emp_account_no(emp_account_no);
    }

    public String getEmp_account_name() {
        return realmGet$emp_account_name();
    }

    public void setEmp_account_name(String emp_account_name) {
        realmSet$emp_account_name(emp_account_name);
    }

    public String getEmp_ifsc_code() {
        return realmGet$emp_ifsc_code();
    }

    public void setEmp_ifsc_code(String emp_ifsc_code) {
        realmSet$emp_ifsc_code(emp_ifsc_code);
    }

    /**
     * Returns the stored string unchanged; any structure it describes is not interpreted here.
     */
    public String getEmp_payroll_str() {
        return realmGet$emp_payroll_str();
    }

    public void setEmp_payroll_str(String emp_payroll_str) {
        realmSet$emp_payroll_str(emp_payroll_str);
    }

    public String getEmp_basic_salary() {
        return realmGet$emp_basic_salary();
    }

    public void setEmp_basic_salary(String emp_basic_salary) {
        realmSet$emp_basic_salary(emp_basic_salary);
    }

    public String getEmp_medical_allowances() {
        return realmGet$emp_medical_allowances();
    }

    public void setEmp_medical_allowances(String emp_medical_allowances) {
        realmSet$emp_medical_allowances(emp_medical_allowances);
    }

    public String getEmp_conveyance_allowance() {
        return realmGet$emp_conveyance_allowance();
    }

    public void setEmp_conveyance_allowance(String emp_conveyance_allowance) {
        realmSet$emp_conveyance_allowance(emp_conveyance_allowance);
    }

    public String getEmp_city_compensatory_allowance() {
        return realmGet$emp_city_compensatory_allowance();
    }

    public void setEmp_city_compensatory_allowance(String emp_city_compensatory_allowance) {
        realmSet$emp_city_compensatory_allowance(emp_city_compensatory_allowance);
    }

    public String getEmp_hra() {
        return realmGet$emp_hra();
    }

    public void setEmp_hra(String emp_hra) {
        realmSet$emp_hra(emp_hra);
    }

    public String getEmp_child_education_allowance() {
        return realmGet$emp_child_education_allowance();
    }

    public void setEmp_child_education_allowance(String emp_child_education_allowance) {
        realmSet$emp_child_education_allowance(emp_child_education_allowance);
    }

    public String getEmp_conveyance_reimbursement() {
        return realmGet$emp_conveyance_reimbursement();
    }

    public void setEmp_conveyance_reimbursement(String emp_conveyance_reimbursement) {
        realmSet$emp_conveyance_reimbursement(emp_conveyance_reimbursement);
    }

    public String getEmp_canteen_allowance() {
        return realmGet$emp_canteen_allowance();
    }

    public void setEmp_canteen_allowance(String emp_canteen_allowance) {
        realmSet$emp_canteen_allowance(emp_canteen_allowance);
    }

    public String getEmp_proficiency_allowance() {
        return realmGet$emp_proficiency_allowance();
    }

    public void setEmp_proficiency_allowance(String emp_proficiency_allowance) {
        realmSet$emp_proficiency_allowance(emp_proficiency_allowance);
    }

    /**
     * The net amount is whatever was stored, not gross minus deductions. If those fields change,
     * this one stays stale unless it is set again.
     */
    public String getEmp_net_payment() {
        return realmGet$emp_net_payment();
    }

    public void setEmp_net_payment(String emp_net_payment) {
        realmSet$emp_net_payment(emp_net_payment);
    }

    public String getDesignation_type() {
        return realmGet$designation_type();
    }

    public void setDesignation_type(String designation_type) {
        realmSet$designation_type(designation_type);
    }

    public String getEmp_pf_deduction() {
        return realmGet$emp_pf_deduction();
    }

    public void setEmp_pf_deduction(String emp_pf_deduction) {
        realmSet$emp_pf_deduction(emp_pf_deduction);
    }

    public String getEmp_esic_deduction() {
        return realmGet$emp_esic_deduction();
    }

    public void setEmp_esic_deduction(String emp_esic_deduction) {
        realmSet$emp_esic_deduction(emp_esic_deduction);
    }

    public String getEmp_pt_deduction() {
        return realmGet$emp_pt_deduction();
    }

    public void setEmp_pt_deduction(String emp_pt_deduction) {
        realmSet$emp_pt_deduction(emp_pt_deduction);
    }

    public String getEmp_lwf_deduction() {
        return realmGet$emp_lwf_deduction();
    }

    public void setEmp_lwf_deduction(String emp_lwf_deduction) {
        realmSet$emp_lwf_deduction(emp_lwf_deduction);
    }

    public String getLoc_name() {
        return realmGet$loc_name();
    }

    public void setLoc_name(String loc_name) {
        realmSet$loc_name(loc_name);
    }

    /**
     * pyrolltype, pyroll and emp_payroll_type are three separate fields, so writing one leaves the
     * other two unchanged.
     */
    public String getPyrolltype() {
        return realmGet$pyrolltype();
    }

    public void setPyrolltype(String pyrolltype) {
        realmSet$pyrolltype(pyrolltype);
    }

    public String getEmp_phone1() {
        return realmGet$emp_phone1();
    }

    public void setEmp_phone1(String emp_phone1) {
        realmSet$emp_phone1(emp_phone1);
    }

    public String getEmp_phone2() {
        return realmGet$emp_phone2();
    }

    public void setEmp_phone2(String emp_phone2) {
        realmSet$emp_phone2(emp_phone2);
    }

    /**
     * The accessor keeps the field's upper-case spelling, so calls and any Realm queries must use
     * HOD exactly.
     */
    public String getHOD() {
        return realmGet$HOD();
    }

    public void setHOD(String HOD) {
        realmSet$HOD(HOD);
    }

    public String getPyroll() {
        return realmGet$pyroll();
    }

    public void setPyroll(String pyroll) {
        realmSet$pyroll(pyroll);
    }

    public String getRole_type() {
        return realmGet$role_type();
    }

    public void setRole_type(String role_type) {
        realmSet$role_type(role_type);
    }

    /**
     * The limit is returned as text; callers must parse it before comparing it with a count.
     */
    public String getFullday_limit() {
        return realmGet$fullday_limit();
    }

    public void setFullday_limit(String fullday_limit) {
        realmSet$fullday_limit(fullday_limit);
    }

    public String getHalfday_limit() {
        return realmGet$halfday_limit();
    }

    public void setHalfday_limit(String halfday_limit) {
        realmSet$halfday_limit(halfday_limit);
    }

    /**
     * Getter order differs from field order, but each getter reads its own field through the
     * matching realmGet$ method, so the order has no effect.
     */
    public String getCompoff() {
        return realmGet$compoff();
    }

    public void setCompoff(String compoff) {
        realmSet$compoff(compoff);
    }

    public String getLeave_applicable() {
        return realmGet$leave_applicable();
    }

    public void setLeave_applicable(String leave_applicable) {
        realmSet$leave_applicable(leave_applicable);
    }

    public String getEmp_image() {
        return realmGet$emp_image();
    }

    public void setEmp_image(String emp_image) {
        realmSet$emp_image(emp_image);
    }

    public String getStruct_name() {
        return realmGet$struct_name();
    }

    public void setStruct_name(String struct_name) {
        realmSet$struct_name(struct_name);
    }

    public String getKyc_pan() {
        return realmGet$kyc_pan();
    }

    public void setKyc_pan(String kyc_pan) {
        realmSet$kyc_pan(kyc_pan);
    }

    public String getKyc_adhar() {
        return realmGet$kyc_adhar();
    }

    public void setKyc_adhar(String kyc_adhar) {
        realmSet$kyc_adhar(kyc_adhar);
    }

    public String getAttendance_type() {
        return realmGet$attendance_type();
    }

    public void setAttendance_type(String attendance_type) {
        realmSet$attendance_type(attendance_type);
    }

    public String getOd_late() {
        return realmGet$od_late();
    }

    public void setOd_late(String od_late) {
        realmSet$od_late(od_late);
    }

    public String getEmp_personal_email() {
        return realmGet$emp_personal_email();
    }

    public void setEmp_personal_email(String emp_personal_email) {
        realmSet$emp_personal_email(emp_personal_email);
    }

    public String getEmp_mobile() {
        return realmGet$emp_mobile();
    }

    public void setEmp_mobile(String emp_mobile) {
        realmSet$emp_mobile(emp_mobile);
    }

    /**
     * The result is a String, not a boolean, so testing it in a condition needs an explicit
     * comparison.
     */
    public String getBoolean_kyc() {
        return realmGet$boolean_kyc();
    }

    public void setBoolean_kyc(String boolean_kyc) {
        realmSet$boolean_kyc(boolean_kyc);
    }

    /**
     * The value is returned unparsed; any rule it encodes is applied by the caller, not here.
     */
    public String getEdit_emp_rule() {
        return realmGet$edit_emp_rule();
    }

    public void setEdit_emp_rule(String edit_emp_rule) {
        realmSet$edit_emp_rule(edit_emp_rule);
    }

    /**
     * For a plain new LoginPojo(), the instanceof test is false and every field starts as null.
     * Only an instance of Realm's proxy subclass enters the branch.
     */
    public LoginPojo() {
        // Managed Realm proxies need their object context wired up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On a plain instance, this returns the field. Realm's proxy subclass overrides every
     * realmGet$ and realmSet$ method to read and write the stored row, which is why the public
     * accessors call these methods and not the fields.
     */
    @Override
    public String realmGet$l_id() {
        return l_id;
    }

    @Override
    public void realmSet$l_id(String value) {
        this.l_id = value;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Only the field is assigned here, with no check for null, empty or duplicate values.
     * Uniqueness is enforced only when the object reaches a Realm.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$com_id() {
        return com_id;
    }

    @Override
    public void realmSet$com_id(String value) {
        this.com_id = value;
    }

    @Override
    public String realmGet$org_id() {
        return org_id;
    }

    @Override
    public void realmSet$org_id(String value) {
        this.org_id = value;
    }

    @Override
    public String realmGet$role_id() {
        return role_id;
    }

    @Override
    public void realmSet$role_id(String value) {
        this.role_id = value;
    }

    @Override
    public String realmGet$desig_id() {
        return desig_id;
    }

    @Override
    public void realmSet$desig_id(String value) {
        this.desig_id = value;
    }

    @Override
    public String realmGet$emp_grade() {
        return emp_grade;
    }

    @Override
    public void realmSet$emp_grade(String value) {
        this.emp_grade = value;
    }

    @Override
    public String realmGet$dep_id() {
        return dep_id;
    }

    @Override
    public void realmSet$dep_id(String value) {
        this.dep_id = value;
    }

    @Override
    public String realmGet$loc_id() {
        return loc_id;
    }

    @Override
    public void realmSet$loc_id(String value) {
        this.loc_id = value;
    }

    @Override
    public String realmGet$compoff() {
        return compoff;
    }

    @Override
    public void realmSet$compoff(String value) {
        this.compoff = value;
    }

    @Override
    public String realmGet$leave_applicable() {
        return leave_applicable;
    }

    @Override
    public void realmSet$leave_applicable(String value) {
        this.leave_applicable = value;
    }

    /**
     * On a managed object, the proxy override supplies this value from the row, so a field read
     * would not reflect what is stored.
     */
    @Override
    public String realmGet$emp_username() {
        return emp_username;
    }

    /**
     * Assigns the field with no validation; an empty or null username is stored as given.
     */
    @Override
    public void realmSet$emp_username(String value) {
        this.emp_username = value;
    }

    @Override
    public String realmGet$check_login_status() {
        return check_login_status;
    }

    @Override
    public void realmSet$check_login_status(String value) {
        this.check_login_status = value;
    }

    @Override
    public String realmGet$logo_image() {
        return logo_image;
    }

    @Override
    public void realmSet$logo_image(String value) {
        this.logo_image = value;
    }

    @Override
    public String realmGet$com_name() {
        return com_name;
    }

    @Override
    public void realmSet$com_name(String value) {
        this.com_name = value;
    }

    @Override
    public String realmGet$company_create() {
        return company_create;
    }

    @Override
    public void realmSet$company_create(String value) {
        this.company_create = value;
    }

    @Override
    public String realmGet$cycle_start_date() {
        return cycle_start_date;
    }

    @Override
    public void realmSet$cycle_start_date(String value) {
        this.cycle_start_date = value;
    }

    @Override
    public String realmGet$cycle_end_date() {
        return cycle_end_date;
    }

    @Override
    public void realmSet$cycle_end_date(String value) {
        this.cycle_end_date = value;
    }

    @Override
    public String realmGet$emp_name() {
        return emp_name;
    }

    @Override
    public void realmSet$emp_name(String value) {
        this.emp_name = value;
    }

    @Override
    public String realmGet$emp_gender() {
        return emp_gender;
    }

    @Override
    public void realmSet$emp_gender(String value) {
        this.emp_gender = value;
    }

    @Override
    public String realmGet$emp_office_email() {
        return emp_office_email;
    }

    @Override
    public void realmSet$emp_office_email(String value) {
        this.emp_office_email = value;
    }

    @Override
    public String realmGet$emp_dob() {
        return emp_dob;
    }

    @Override
    public void realmSet$emp_dob(String value) {
        this.emp_dob = value;
    }

    @Override
    public String realmGet$emp_doj() {
        return emp_doj;
    }

    @Override
    public void realmSet$emp_doj(String value) {
        this.emp_doj = value;
    }

    @Override
    public String realmGet$emp_code() {
        return emp_code;
    }

    @Override
    public void realmSet$emp_code(String value) {
        this.emp_code = value;
    }

    @Override
    public String realmGet$cycle_def_type() {
        return cycle_def_type;
    }

    @Override
    public void realmSet$cycle_def_type(String value) {
        this.cycle_def_type = value;
    }

    @Override
    public String realmGet$leave_type() {
        return leave_type;
    }

    @Override
    public void realmSet$leave_type(String value) {
        this.leave_type = value;
    }

    @Override
    public String realmGet$desig() {
        return desig;
    }

    @Override
    public void realmSet$desig(String value) {
        this.desig = value;
    }

    @Override
    public String realmGet$start_time() {
        return start_time;
    }

    @Override
    public void realmSet$start_time(String value) {
        this.start_time = value;
    }

    @Override
    public String realmGet$end_time() {
        return end_time;
    }

    @Override
    public void realmSet$end_time(String value) {
        this.end_time = value;
    }

    @Override
    public String realmGet$dep_name() {
        return dep_name;
    }

    @Override
    public void realmSet$dep_name(String value) {
        this.dep_name = value;
    }

    @Override
    public String realmGet$loc_add() {
        return loc_add;
    }

    @Override
    public void realmSet$loc_add(String value) {
        this.loc_add = value;
    }

    /**
     * Returns the stored text; a caller converting it to a number must handle null and malformed
     * values.
     */
    @Override
    public String realmGet$emp_gross_salary() {
        return emp_gross_salary;
    }

    @Override
    public void realmSet$emp_gross_salary(String value) {
        this.emp_gross_salary = value;
    }

    @Override
    public String realmGet$emp_status() {
        return emp_status;
    }

    @Override
    public void realmSet$emp_status(String value) {
        this.emp_status = value;
    }

    @Override
    public String realmGet$emp_trainee_date() {
        return emp_trainee_date;
    }

    @Override
    public void realmSet$emp_trainee_date(String value) {
        this.emp_trainee_date = value;
    }

    @Override
    public String realmGet$emp_confirm_date() {
        return emp_confirm_date;
    }

    @Override
    public void realmSet$emp_confirm_date(String value) {
        this.emp_confirm_date = value;
    }

    @Override
    public String realmGet$emp_payroll_type() {
        return emp_payroll_type;
    }

    @Override
    public void realmSet$emp_payroll_type(String value) {
        this.emp_payroll_type = value;
    }

    @Override
    public String realmGet$emp_prob_date() {
        return emp_prob_date;
    }

    @Override
    public void realmSet$emp_prob_date(String value) {
        this.emp_prob_date = value;
    }

    @Override
    public String realmGet$emp_rep_to() {
        return emp_rep_to;
    }

    @Override
    public void realmSet$emp_rep_to(String value) {
        this.emp_rep_to = value;
    }

    @Override
    public String realmGet$emp_payment_mode() {
        return emp_payment_mode;
    }

    @Override
    public void realmSet$emp_payment_mode(String value) {
        this.emp_payment_mode = value;
    }

    @Override
    public String realmGet$emp_bank_name() {
        return emp_bank_name;
    }

    @Override
    public void realmSet$emp_bank_name(String value) {
        this.emp_bank_name = value;
    }

    @Override
    public String realmGet$emp_bank_branch() {
        return emp_bank_branch;
    }

    @Override
    public void realmSet$emp_bank_branch(String value) {
        this.emp_bank_branch = value;
    }

    /**
     * Returns the account number as the exact string that was set, so leading zeros survive.
     */
    @Override
    public String realmGet$emp_account_no() {
        return emp_account_no;
    }

    @Override
    public void realmSet$emp_account_no(String value) {
        this.emp_account_no = value;
    }

    @Override
    public String realmGet$emp_account_name() {
        return emp_account_name;
    }

    @Override
    public void realmSet$emp_account_name(String value) {
        this.emp_account_name = value;
    }

    @Override
    public String realmGet$emp_ifsc_code() {
        return emp_ifsc_code;
    }

    @Override
    public void realmSet$emp_ifsc_code(String value) {
        this.emp_ifsc_code = value;
    }

    @Override
    public String realmGet$emp_payroll_str() {
        return emp_payroll_str;
    }

    @Override
    public void realmSet$emp_payroll_str(String value) {
        this.emp_payroll_str = value;
    }

    @Override
    public String realmGet$emp_basic_salary() {
        return emp_basic_salary;
    }

    @Override
    public void realmSet$emp_basic_salary(String value) {
        this.emp_basic_salary = value;
    }

    @Override
    public String realmGet$emp_medical_allowances() {
        return emp_medical_allowances;
    }

    @Override
    public void realmSet$emp_medical_allowances(String value) {
        this.emp_medical_allowances = value;
    }

    @Override
    public String realmGet$emp_conveyance_allowance() {
        return emp_conveyance_allowance;
    }

    @Override
    public void realmSet$emp_conveyance_allowance(String value) {
        this.emp_conveyance_allowance = value;
    }

    @Override
    public String realmGet$emp_city_compensatory_allowance() {
        return emp_city_compensatory_allowance;
    }

    @Override
    public void realmSet$emp_city_compensatory_allowance(String value) {
        this.emp_city_compensatory_allowance = value;
    }

    @Override
    public String realmGet$emp_hra() {
        return emp_hra;
    }

    @Override
    public void realmSet$emp_hra(String value) {
        this.emp_hra = value;
    }

    @Override
    public String realmGet$emp_child_education_allowance() {
        return emp_child_education_allowance;
    }

    @Override
    public void realmSet$emp_child_education_allowance(String value) {
        this.emp_child_education_allowance = value;
    }

    @Override
    public String realmGet$emp_conveyance_reimbursement() {
        return emp_conveyance_reimbursement;
    }

    @Override
    public void realmSet$emp_conveyance_reimbursement(String value) {
        this.emp_conveyance_reimbursement = value;
    }

    @Override
    public String realmGet$emp_canteen_allowance() {
        return emp_canteen_allowance;
    }

    @Override
    public void realmSet$emp_canteen_allowance(String value) {
        this.emp_canteen_allowance = value;
    }

    @Override
    public String realmGet$emp_proficiency_allowance() {
        return emp_proficiency_allowance;
    }

    @Override
    public void realmSet$emp_proficiency_allowance(String value) {
        this.emp_proficiency_allowance = value;
    }

    @Override
    public String realmGet$emp_net_payment() {
        return emp_net_payment;
    }

    @Override
    public void realmSet$emp_net_payment(String value) {
        this.emp_net_payment = value;
    }

    @Override
    public String realmGet$designation_type() {
        return designation_type;
    }

    @Override
    public void realmSet$designation_type(String value) {
        this.designation_type = value;
    }

    @Override
    public String realmGet$emp_pf_deduction() {
        return emp_pf_deduction;
    }

    @Override
    public void realmSet$emp_pf_deduction(String value) {
        this.emp_pf_deduction = value;
    }

    @Override
    public String realmGet$emp_esic_deduction() {
        return emp_esic_deduction;
    }

    @Override
    public void realmSet$emp_esic_deduction(String value) {
        this.emp_esic_deduction = value;
    }

    @Override
    public String realmGet$emp_pt_deduction() {
        return emp_pt_deduction;
    }

    @Override
    public void realmSet$emp_pt_deduction(String value) {
        this.emp_pt_deduction = value;
    }

    @Override
    public String realmGet$emp_lwf_deduction() {
        return emp_lwf_deduction;
    }

    @Override
    public void realmSet$emp_lwf_deduction(String value) {
        this.emp_lwf_deduction = value;
    }

    @Override
    public String realmGet$loc_name() {
        return loc_name;
    }

    @Override
    public void realmSet$loc_name(String value) {
        this.loc_name = value;
    }

    @Override
    public String realmGet$pyrolltype() {
        return pyrolltype;
    }

    @Override
    public void realmSet$pyrolltype(String value) {
        this.pyrolltype = value;
    }

    @Override
    public String realmGet$emp_phone1() {
        return emp_phone1;
    }

    @Override
    public void realmSet$emp_phone1(String value) {
        this.emp_phone1 = value;
    }

    @Override
    public String realmGet$emp_phone2() {
        return emp_phone2;
    }

    @Override
    public void realmSet$emp_phone2(String value) {
        this.emp_phone2 = value;
    }

    /**
     * Field, getter and column all share the HOD spelling, so a rename would have to change all
     * three together.
     */
    @Override
    public String realmGet$HOD() {
        return HOD;
    }

    @Override
    public void realmSet$HOD(String value) {
        this.HOD = value;
    }

    @Override
    public String realmGet$pyroll() {
        return pyroll;
    }

    @Override
    public void realmSet$pyroll(String value) {
        this.pyroll = value;
    }

    @Override
    public String realmGet$role_type() {
        return role_type;
    }

    @Override
    public void realmSet$role_type(String value) {
        this.role_type = value;
    }

    @Override
    public String realmGet$fullday_limit() {
        return fullday_limit;
    }

    @Override
    public void realmSet$fullday_limit(String value) {
        this.fullday_limit = value;
    }

    @Override
    public String realmGet$halfday_limit() {
        return halfday_limit;
    }

    @Override
    public void realmSet$halfday_limit(String value) {
        this.halfday_limit = value;
    }

    @Override
    public String realmGet$emp_image() {
        return emp_image;
    }

    @Override
    public void realmSet$emp_image(String value) {
        this.emp_image = value;
    }

    @Override
    public String realmGet$struct_name() {
        return struct_name;
    }

    @Override
    public void realmSet$struct_name(String value) {
        this.struct_name = value;
    }

    /**
     * Returns the stored string unchanged; nothing here checks its length or pattern.
     */
    @Override
    public String realmGet$kyc_pan() {
        return kyc_pan;
    }

    @Override
    public void realmSet$kyc_pan(String value) {
        this.kyc_pan = value;
    }

    @Override
    public String realmGet$kyc_adhar() {
        return kyc_adhar;
    }

    @Override
    public void realmSet$kyc_adhar(String value) {
        this.kyc_adhar = value;
    }

    @Override
    public String realmGet$attendance_type() {
        return attendance_type;
    }

    @Override
    public void realmSet$attendance_type(String value) {
        this.attendance_type = value;
    }

    @Override
    public String realmGet$od_late() {
        return od_late;
    }

    @Override
    public void realmSet$od_late(String value) {
        this.od_late = value;
    }

    @Override
    public String realmGet$emp_personal_email() {
        return emp_personal_email;
    }

    @Override
    public void realmSet$emp_personal_email(String value) {
        this.emp_personal_email = value;
    }

    @Override
    public String realmGet$emp_mobile() {
        return emp_mobile;
    }

    @Override
    public void realmSet$emp_mobile(String value) {
        this.emp_mobile = value;
    }

    /**
     * Stored and returned as text, matching the field's String type rather than its name.
     */
    @Override
    public String realmGet$boolean_kyc() {
        return boolean_kyc;
    }

    @Override
    public void realmSet$boolean_kyc(String value) {
        this.boolean_kyc = value;
    }

    /**
     * Like each realmGet$ method, this plain read is replaced in a managed proxy, so changes to
     * this pair must keep the field name and method names in step.
     */
    @Override
    public String realmGet$edit_emp_rule() {
        return edit_emp_rule;
    }

    /**
     * This is the last field accessor; a new field needs its own realmGet$ and realmSet$ pair
     * added alongside these.
     */
    @Override
    public void realmSet$edit_emp_rule(String value) {
        this.edit_emp_rule = value;
    }
}
