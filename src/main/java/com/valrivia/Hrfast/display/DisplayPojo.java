/*
 * Holds one Realm row per employee, with thirteen String columns and a getter/setter pair for
 * each. The public accessors never touch the fields directly; they delegate to the
 * realmGet$/realmSet$ methods of the proxy interface, which here just read and write the fields.
 * Realm's generated proxy subclass overrides those methods, so the same getter reads a plain field
 * on an unmanaged instance and the database row on a managed one. The constructor attaches a proxy
 * to its Realm before any accessor runs.
 */
package com.valrivia.Hrfast.display;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valrivia_Hrfast_display_DisplayPojoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one employee row: the team list of the login reply's Data1, which
 * DisplayFragment replaces with the get_attendances rows of a cycle (same keys, plus the counts).
 * Every column is a nullable String, filled by JSON key, so the field names are the keys.
 */
public class DisplayPojo extends RealmObject implements com_valrivia_Hrfast_display_DisplayPojoRealmProxyInterface {
    /**
     * Package-private like LoginPojo's; read them only through the getters, since a managed proxy
     * keeps values in the database. id is the employee id and the primary key.
     */
    @PrimaryKey
    String id;
    /**
     * emp_name and the columns below carry no annotations, so Realm stores them as ordinary
     * nullable string columns.
     */
    String emp_name;
    /**
     * SL, CL, PL and CO are plain text columns like the rest; nothing here converts them to
     * numbers.
     */
    String SL;
    String CL;
    String PL;
    String CO;
    String emp_week_off;
    String emp_public_holiday;
    /**
     * The day and deduction counts are kept as text, so any arithmetic or numeric ordering must
     * parse them first; compared as strings, "10" sorts before "9".
     */
    String emp_present_days;
    String emp_actual_payable;
    String emp_latemark_deduction;
    String emp_absent_days;
    String emp_total_days;

    /**
     * Reads through realmGet$id so that, on a managed object, the proxy's override returns the
     * stored value rather than this class's field.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * On a managed object Realm refuses to change the primary key, so this is for an unmanaged
     * instance before it is copied into the database; two rows can never share one id.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * As with every setter here, a write through a managed object needs an open Realm write
     * transaction on the thread that owns it.
     */
    public String getEmp_name() {
        return realmGet$emp_name();
    }

    public void setEmp_name(String emp_name) {
        realmSet$emp_name(emp_name);
    }

    public String getSL() {
        return realmGet$SL();
    }

    public void setSL(String SL) {
        realmSet$SL(SL);
    }

    public String getCL() {
        return realmGet$CL();
    }

    public void setCL(String CL) {
        realmSet$CL(CL);
    }

    public String getPL() {
        return realmGet$PL();
    }

    public void setPL(String PL) {
        realmSet$PL(PL);
    }

    public String getCO() {
        return realmGet$CO();
    }

    public void setCO(String CO) {
        realmSet$CO(CO);
    }

    public String getEmp_week_off() {
        return realmGet$emp_week_off();
    }

    public void setEmp_week_off(String emp_week_off) {
        realmSet$emp_week_off(emp_week_off);
    }

    public String getEmp_public_holiday() {
        return realmGet$emp_public_holiday();
    }

    public void setEmp_public_holiday(String emp_public_holiday) {
        realmSet$emp_public_holiday(emp_public_holiday);
    }

    public String getEmp_present_days() {
        return realmGet$emp_present_days();
    }

    public void setEmp_present_days(String emp_present_days) {
        realmSet$emp_present_days(emp_present_days);
    }

    public String getEmp_actual_payable() {
        return realmGet$emp_actual_payable();
    }

    public void setEmp_actual_payable(String emp_actual_payable) {
        realmSet$emp_actual_payable(emp_actual_payable);
    }

    public String getEmp_latemark_deduction() {
        return realmGet$emp_latemark_deduction();
    }

    public void setEmp_latemark_deduction(String emp_latemark_deduction) {
        realmSet$emp_latemark_deduction(emp_latemark_deduction);
    }

    public String getEmp_absent_days() {
        return realmGet$emp_absent_days();
    }

    public void setEmp_absent_days(String emp_absent_days) {
        realmSet$emp_absent_days(emp_absent_days);
    }

    public String getEmp_total_days() {
        return realmGet$emp_total_days();
    }

    public void setEmp_total_days(String emp_total_days) {
        realmSet$emp_total_days(emp_total_days);
    }

    /**
     * Realm needs a public no-argument constructor; a managed proxy subclass gets its object
     * context wired up here, a plain instance starts with every field null.
     */
    public DisplayPojo() {
        // A plain new DisplayPojo() is not a proxy and skips this; only Realm's subclass, created
        // when it manages a row, gets its object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These base realmGet$/realmSet$ bodies only serve unmanaged instances; the proxy subclass
     * overrides each one to go to the row instead.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * A plain field write, so setting a value here changes nothing in the database until the
     * object is copied into a Realm.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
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
    public String realmGet$SL() {
        return SL;
    }

    @Override
    public void realmSet$SL(String value) {
        this.SL = value;
    }

    @Override
    public String realmGet$CL() {
        return CL;
    }

    @Override
    public void realmSet$CL(String value) {
        this.CL = value;
    }

    @Override
    public String realmGet$PL() {
        return PL;
    }

    @Override
    public void realmSet$PL(String value) {
        this.PL = value;
    }

    @Override
    public String realmGet$CO() {
        return CO;
    }

    @Override
    public void realmSet$CO(String value) {
        this.CO = value;
    }

    @Override
    public String realmGet$emp_week_off() {
        return emp_week_off;
    }

    @Override
    public void realmSet$emp_week_off(String value) {
        this.emp_week_off = value;
    }

    @Override
    public String realmGet$emp_public_holiday() {
        return emp_public_holiday;
    }

    @Override
    public void realmSet$emp_public_holiday(String value) {
        this.emp_public_holiday = value;
    }

    @Override
    public String realmGet$emp_present_days() {
        return emp_present_days;
    }

    @Override
    public void realmSet$emp_present_days(String value) {
        this.emp_present_days = value;
    }

    @Override
    public String realmGet$emp_actual_payable() {
        return emp_actual_payable;
    }

    @Override
    public void realmSet$emp_actual_payable(String value) {
        this.emp_actual_payable = value;
    }

    @Override
    public String realmGet$emp_latemark_deduction() {
        return emp_latemark_deduction;
    }

    @Override
    public void realmSet$emp_latemark_deduction(String value) {
        this.emp_latemark_deduction = value;
    }

    @Override
    public String realmGet$emp_absent_days() {
        return emp_absent_days;
    }

    @Override
    public void realmSet$emp_absent_days(String value) {
        this.emp_absent_days = value;
    }

    @Override
    public String realmGet$emp_total_days() {
        return emp_total_days;
    }

    @Override
    public void realmSet$emp_total_days(String value) {
        this.emp_total_days = value;
    }
}
