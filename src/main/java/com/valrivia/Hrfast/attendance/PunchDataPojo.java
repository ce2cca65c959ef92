package com.valrivia.Hrfast.attendance;

/**
 * One punch of the view_punch reply, built by hand from checkin_time, the reformatted
 * checkin_date and device_name. date is the dd-MMM-yyyy key the punch lists group by.
 */
public class PunchDataPojo {
    String name;
    String date;
    String device_id;

    /**
     * name is the punch time (HH:mm:ss, which PunchDataAdapter cuts to HH:mm) and device_id the
     * device_name text, which for GPS punches is "lat,lng".
     */
    public PunchDataPojo(String name, String date, String device_id) {
        this.name = name;
        this.date = date;
        this.device_id = device_id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getDevice_id() {
        return device_id;
    }
}
