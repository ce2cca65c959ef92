package io.realm;

/**
 * Stands in for the interface that Realm's annotation processor generates for
 * com.valrivia.Hrfast.display.DisplayPojo: one realmGet$/realmSet$ pair per persisted field.
 */
public interface com_valrivia_Hrfast_display_DisplayPojoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$emp_name();
    public void realmSet$emp_name(String value);
    public String realmGet$SL();
    public void realmSet$SL(String value);
    public String realmGet$CL();
    public void realmSet$CL(String value);
    public String realmGet$PL();
    public void realmSet$PL(String value);
    public String realmGet$CO();
    public void realmSet$CO(String value);
    public String realmGet$emp_week_off();
    public void realmSet$emp_week_off(String value);
    public String realmGet$emp_public_holiday();
    public void realmSet$emp_public_holiday(String value);
    public String realmGet$emp_present_days();
    public void realmSet$emp_present_days(String value);
    public String realmGet$emp_actual_payable();
    public void realmSet$emp_actual_payable(String value);
    public String realmGet$emp_latemark_deduction();
    public void realmSet$emp_latemark_deduction(String value);
    public String realmGet$emp_absent_days();
    public void realmSet$emp_absent_days(String value);
    public String realmGet$emp_total_days();
    public void realmSet$emp_total_days(String value);
}
