// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Play services):
// the checked exception PlacePicker.IntentBuilder.build declares.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
