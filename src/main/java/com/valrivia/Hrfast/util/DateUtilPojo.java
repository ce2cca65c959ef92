/*
 * Keeps a date, and optionally a 12-hour time, as zero-padded strings and prints them in several
 * orders. It can be filled from separate numbers, the current moment, a Calendar, or a string with
 * a SimpleDateFormat pattern. getCalendar turns it back into a Calendar. The time fields are set
 * only by the no-argument and Calendar constructors or by setTime and the time setters; the number
 * and string constructors leave them null.
 */
package com.valrivia.Hrfast.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtilPojo {
    private String day;
    private String month;
    private String year;
    private String hour;
    private String minute;
    private String second;
    private String meridian;



    /**
     * Month is taken as 1 to 12, the same form the getters print and getCalendar expects.
     */
    public DateUtilPojo(int day, int month, int year){
        this.day = cleanDate(day);
        this.month = cleanDate(month);
        this.year = cleanDate(year);
    }
    public DateUtilPojo(){
        Calendar c = Calendar.getInstance();
        this.day = cleanDate(c.get(c.DAY_OF_MONTH));
        // Calendar months count from 0, so 1 is added to store 1 to 12.
        this.month = cleanDate(c.get(c.MONTH)+1);
        this.year = cleanDate(c.get(c.YEAR));
        // Calendar.HOUR is the 12-hour field, 0 to 11, paired with the meridian below, so noon is
        // stored as 00 PM and getHourOfDay turns that back into 12.
        this.hour = cleanDate(c.get(Calendar.HOUR));
        this.minute = cleanDate(c.get(Calendar.MINUTE));
        this.second = cleanDate(c.get(Calendar.SECOND));
        this.meridian = (c.get(Calendar.AM_PM) == Calendar.AM)?"AM":"PM";
    }
    public DateUtilPojo(Calendar calendar){
        this.day = cleanDate(calendar.get(calendar.DAY_OF_MONTH));
        this.month = cleanDate(calendar.get(calendar.MONTH)+1);
        this.year = cleanDate(calendar.get(calendar.YEAR));
        this.hour = cleanDate(calendar.get(Calendar.HOUR));
        this.minute = cleanDate(calendar.get(Calendar.MINUTE));
        this.second = cleanDate(calendar.get(Calendar.SECOND));
        this.meridian = (calendar.get(Calendar.AM_PM) == Calendar.AM)?"AM":"PM";
    }

    public DateUtilPojo(String date,String pattern){
        // The input is first rewritten as dd-MM-yyyy, so the split yields day, month and year in
        // that order whatever pattern was given.
        String[] dates = getSortedDate(date,pattern).split("-");
        this.day = cleanDate(Integer.parseInt(dates[0]));
        this.month = cleanDate(Integer.parseInt(dates[1]));
        this.year = cleanDate(Integer.parseInt(dates[2]));
    }

    private String getSortedDate(String date,String pattern){
        // English locale so month and day names in the pattern parse the same way on any device.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same formatter is reused with the output pattern once parsing is done.
        dateFormat.applyPattern("dd-MM-yyyy");
        return dateFormat.format(date1);
    }

    private String cleanDate(int datePart){
        // Pads to at least two digits: 7 becomes 07, while 123 stays 123.
        return new DecimalFormat("00").format(datePart);
    }

    public String getddMMYY(){
        return day + "/" + month + "/" + year;
    }

    public String getddMMMYY(){
        String [] months = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        // Uses the stored 1-based month as an index after subtracting one: month 03 gives index 2,
        // Mar.
        return day + "-" + months[Integer.parseInt(month)-1] + "-" + year;
    }

    public String getdd(){
        return day;
    }

    public String getMM(){
        return month;
    }

    public String getYY(){
        return year;
    }

    public String getdd_MM_YY(){
        return day + "-" + month + "-" + year;
    }

    public String getMMddYY(){
        return month + "/" + day + "/" + year;
    }

    public String getMM_dd_YY(){
        return month + "-" + day + "-" + year;
    }

    public String getYYMMdd(){
        return year + "/" + month + "/" + day ;
    }

    public String getYY_MM_dd(){
        return year + "-" + month + "-" + day ;
    }

    public String get_hma(){
        return hour + ":" + minute + " " + meridian;
    }

    /**
     * Arguments come as year, month, day, the reverse of the int constructor; month is 1-based.
     */
    public void setDate(int year, int month, int day){
        setDay(day);
        setMonth(month);
        setYear(year);
    }

    public void setTime(int hourOfDay, int minute){
        setHourOfDay(hourOfDay);
        setMinute(minute);
    }

    public int getHourOfDay(){
        // Needs hour and meridian to be set. PM adds 12, so "03" PM gives 15 and "12" PM gives 12.
        int hour = Integer.parseInt(getHour());
        return (meridian.equalsIgnoreCase("AM")) ? hour : hour % 12 + 12;
    }

    public void setHourOfDay(int hourOfDay) {
        // Splits a 24-hour value: 0 to 11 stays as is with AM, 12 stays 12 with PM, and 13 to 23
        // lose 12 and become PM, so 15 is stored as 03 PM.
        if(hourOfDay < 12){
            setHour(hourOfDay);
            setMeridian(Calendar.AM);
        }else if(hourOfDay == 12){
            setHour(hourOfDay);
            setMeridian(Calendar.PM);
        }else{
            setHour(hourOfDay-12);
            setMeridian(Calendar.PM);
        }
    }

    public String getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = cleanDate(hour);
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = cleanDate(minute);
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = cleanDate(second);
    }

    public String getMeridian() {
        return meridian;
    }

    public void setMeridian(int meridian) {
        this.meridian = (meridian == Calendar.AM)?"AM":"PM";
    }

    public String getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = cleanDate(day);
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = cleanDate(month);
    }

    public String getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = cleanDate(year);
    }
    public Calendar getCalendar(){
        // Starts from the current moment, so only the date is replaced and the current time of day
        // remains. The month goes back to 0-based.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(year),Integer.parseInt(month)-1, Integer.parseInt(day));
        return calendar;
    }

    @Override
    public String toString() {
        // Prints dd/MM/yyyy, the form GetCycles parses back when comparing a cycle end with today.
        return getddMMYY();
    }
}
