// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Play services):
// the checked exception PlacePicker.IntentBuilder.build declares.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
