package com.valrivia.Hrfast.Dashboard;

/**
 * One device of the json_director/device_list reply, filled by Ason. Field names are the JSON
 * keys; the adapter and the fragments in this package read the fields directly. device_status
 * "0" means inactive.
 */
public class DeviceStatus {

    String device_name, device_status;

    /**
     * The no-argument constructor lets the deserializer create an instance before it sets the
     * fields.
     */
    public DeviceStatus() {
    }
}
