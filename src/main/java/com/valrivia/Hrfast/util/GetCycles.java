/*
 * Lists the monthly cycles from a start date up to today as DateUtilPair ranges. The cycle type
 * comes from the first LoginPojo in the default Realm. CUSTOMISED_MONTH cycles run from fromDay of
 * one month to toDay of the next; any other type runs from fromDay to the last day of the same
 * month. One more cycle is appended when today lies past the end of the last one.
 */
package com.valrivia.Hrfast.util;

import com.valrivia.Hrfast.login.LoginPojo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;

public class GetCycles {

    //cycle_start_date need to be in format yyyy-MM-dd
    public static List<DateUtilPair> getCycles(String from_day, String to_day, String scycle_start_date) {
        int fromDay = Integer.parseInt(from_day);
        int toDay = Integer.parseInt(to_day);
        List<DateUtilPair> pairs = new ArrayList<>();
        final Realm realm = Realm.getDefaultInstance();
        LoginPojo mPojo = realm.where(LoginPojo.class).findFirst();
        // Midnight today, so the comparisons below look at dates only.
        DateTime now = DateTime.now().withTime(0,0,0,0);
        DateTime cycle_start_date = DateTime.parse(scycle_start_date,DateTimeFormat.forPattern("yyyy-MM-dd"));
        // If cycles start later in the month than the start date's own day, it steps back a month;
        // with fromDay 26 and a start on the 10th, the first cycle begins on the 26th of the month
        // before.
        if(fromDay>cycle_start_date.getDayOfMonth()){
            cycle_start_date = cycle_start_date.minusMonths(1);
        }
        // One pair is built per whole month between start and today, so a start less than a month
        // back yields an empty list.
        int months = Months.monthsBetween(cycle_start_date, now).getMonths();
        if(!mPojo.getCycle_def_type().equals("CUSTOMISED_MONTH")){
            months = Months.monthsBetween(cycle_start_date.withDayOfMonth(1), now).getMonths();
        }
        for(int i=0; i<months; i++){
            if(mPojo.getCycle_def_type().equals("CUSTOMISED_MONTH")){
                DateUtilPojo fromDateUtilPojo = new DateUtilPojo(fromDay,cycle_start_date.getMonthOfYear(), cycle_start_date.getYear());
                // Advanced before the end date is built, so the end falls in the next month:
                // fromDay 26 and toDay 25 give the 26th to the 25th.
                cycle_start_date = cycle_start_date.plusMonths(1);
                DateUtilPojo toDateUtilPojo = new DateUtilPojo(toDay,cycle_start_date.getMonthOfYear(), cycle_start_date.getYear());
                pairs.add(new DateUtilPair(fromDateUtilPojo, toDateUtilPojo));
            }else{
                DateUtilPojo fromDateUtilPojo = new DateUtilPojo(fromDay,cycle_start_date.getMonthOfYear(),cycle_start_date.getYear());
                // The given toDay is replaced with this month's length, 28 to 31.
                toDay = cycle_start_date.dayOfMonth().getMaximumValue();
                DateUtilPojo toDateUtilPojo = new DateUtilPojo(toDay,cycle_start_date.getMonthOfYear(), cycle_start_date.getYear());
                pairs.add(new DateUtilPair(fromDateUtilPojo, toDateUtilPojo));
                cycle_start_date = cycle_start_date.plusMonths(1);
            }
        }
        if(pairs.size()>0){
            if(mPojo.getCycle_def_type().equals("CUSTOMISED_MONTH")){
                // The last end date is read back from DateUtilPojo.toString in its dd/MM/yyyy
                // form.
                if(now.isAfter(DateTime.parse(pairs.get(pairs.size()-1).getToDate().toString(),DateTimeFormat.forPattern("dd/MM/yyyy")))){
                    DateUtilPojo fromDateUtilPojo = new DateUtilPojo(fromDay,cycle_start_date.getMonthOfYear(),cycle_start_date.getYear());
                    cycle_start_date = cycle_start_date.plusMonths(1);
                    DateUtilPojo toDateUtilPojo = new DateUtilPojo(toDay,cycle_start_date.getMonthOfYear(), cycle_start_date.getYear());
                    pairs.add(new DateUtilPair(fromDateUtilPojo, toDateUtilPojo));
                }
            }else{
                if(now.isAfter(DateTime.parse(pairs.get(pairs.size()-1).getToDate().toString(),DateTimeFormat.forPattern("dd/MM/yyyy")))){
                    DateUtilPojo fromDateUtilPojo = new DateUtilPojo(fromDay,cycle_start_date.getMonthOfYear(),cycle_start_date.getYear());
                    // This trailing cycle ends on today's day number, using the month and year the
                    // loop reached.
                    toDay = now.getDayOfMonth();
                    DateUtilPojo toDateUtilPojo = new DateUtilPojo(toDay,cycle_start_date.getMonthOfYear(), cycle_start_date.getYear());
                    pairs.add(new DateUtilPair(fromDateUtilPojo, toDateUtilPojo));
                }
            }
        }
        realm.close();
        return pairs;
    }
}
