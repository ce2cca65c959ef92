/*
 * Holds a start and an end DateUtilPojo and tests whether a date string falls within them,
 * counting both ends as inside.
 */
package com.valrivia.Hrfast.util;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class DateUtilPair {
    private DateUtilPojo fromDate;
    private DateUtilPojo toDate;

    public DateUtilPair(DateUtilPojo fromDate, DateUtilPojo toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public DateUtilPojo getFromDate() {
        return fromDate;
    }

    public void setFromDate(DateUtilPojo fromDate) {
        this.fromDate = fromDate;
    }

    public DateUtilPojo getToDate() {
        return toDate;
    }

    public void setToDate(DateUtilPojo toDate) {
        this.toDate = toDate;
    }


    //Inclusive
    public boolean hasDateInclusive(String date, String pattern){
        // Null, empty or blank input returns false without parsing.
        if(date == null ||date.trim().isEmpty()) {
            return false;
        }
        try{
            // Only calendar days are compared, and the time part of each end's Calendar is
            // dropped. If the start lies after the end, only dates equal to one of the ends match.
            // A parse failure is logged and yields false.
            LocalDate ldate = LocalDate.parse(date, DateTimeFormat.forPattern(pattern));
            LocalDate lfdate = new LocalDate(getFromDate().getCalendar());
            LocalDate ltdate = new LocalDate(getToDate().getCalendar());
            if(ldate.isEqual(lfdate) || ldate.isEqual(ltdate)){
                return true;
            }else if(ldate.isAfter(lfdate) && ldate.isBefore(ltdate)){
                return true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return fromDate +" - "+toDate;
    }
}
