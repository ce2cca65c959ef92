/*
 * Static network helpers: a yes-or-no connectivity check, a ready-made no-connection dialog, and a
 * test for slow mobile links. The slow-link test asks TelephonyManager first, then the active
 * NetworkInfo subtype, then the NetworkInfo text, and returns at the first step that gives an
 * answer. getNetworkTypeName only labels values for the debug log.
 */
package com.valrivia.Hrfast.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class InternetConnectivity {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting already
        // counts as connected.
        boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();

        if (connected) {
            return true;
        } else {
            return false;

        }

    }

    public static AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) c;
        // Not cancelable, so a back press or an outside tap does not close it; the Ok button only
        // dismisses it.
        builder.setTitle("No Internet Connection").setCancelable(false);

        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Returned without being shown; the caller decides when to call show().
        return builder;
    }
    
    /**
     * True only when the active network is mobile and reports one of the listed GPRS, EDGE or 3G
     * types. Wi-Fi, no network, LTE, 5G and any unexpected error all give false.
     */
    public static boolean is3GNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            Log.d("@network_debug", "Network Info: " + (activeNetwork != null ? activeNetwork.toString() : "null"));
            
            // Check if connected to mobile network
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d("@network_debug", "Mobile network detected");
                
                // Try to get telephony manager (may be denied on some Android versions)
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    
                    if (telephonyManager != null) {
                        // Reading the type may need phone-state permission; a SecurityException
                        // falls through to the subtype check.
                        int networkType = telephonyManager.getNetworkType();
                        Log.d("@network_debug", "Mobile Network Type: " + networkType);
                        // Logs a readable name next to the raw code.
                        Log.d("@network_debug", "Network Type Name: " + getNetworkTypeName(networkType));
                        
                        // Check for 2G and 3G network types
                        boolean is3G = networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                                networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                                networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                                networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                                networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                                networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                                networkType == TelephonyManager.NETWORK_TYPE_HSPAP;
                                
                        Log.d("@network_debug", "Is 3G Network (Method 1): " + is3G);
                        // Returns as soon as the telephony manager answers, so the later steps run
                        // only when it is null or throws.
                        return is3G;
                    } else {
                        Log.w("@network_debug", "TelephonyManager is null");
                    }
                } catch (SecurityException e) {
                    Log.d("@network_debug", "Method 1 skipped - TelephonyManager access restricted (normal on some devices)");
                } catch (Exception e) {
                    Log.d("@network_debug", "Method 1 skipped - " + e.getClass().getSimpleName() + " (falling back to Method 2)");
                }
                
                // Method 2: Check network subtype (fallback), counting 2G and 3G as slow
                try {
                    // Read from the NetworkInfo itself, which needs no telephony permission.
                    int subtype = activeNetwork.getSubtype();
                    Log.d("@network_debug", "Network Subtype: " + subtype);
                    boolean is3G = subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                            subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                            subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSUPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSPAP;
                    
                    Log.d("@network_debug", "Is Slow Network (Method 2): " + is3G);
                    // Returns whenever the subtype can be read, so the text check runs only if
                    // reading it throws.
                    return is3G;
                } catch (Exception e) {
                    Log.e("@network_debug", "Method 2 failed: " + e.getMessage());
                }
                
                // Method 3: Check network info string (last resort)
                String networkInfo = activeNetwork.toString();
                Log.d("@network_debug", "Network Info String: " + networkInfo);
                // Matches the listed radio names anywhere in the NetworkInfo description.
                boolean is3G = networkInfo.contains("EDGE") || networkInfo.contains("UMTS") || 
                              networkInfo.contains("HSDPA") || networkInfo.contains("HSUPA") || 
                              networkInfo.contains("HSPA");
                
                Log.d("@network_debug", "Is Slow Network (Method 3): " + is3G);
                return is3G;
            } else {
                Log.d("@network_debug", "Not mobile network or no network info - assuming fast network");
            }
        } catch (Exception e) {
            // Any other failure, such as a missing ConnectivityManager, ends in false.
            Log.e("@network_debug", "Error checking network type: " + e.getMessage());
        }
        // Default to false if unable to determine
        return false;
    }
    
    /**
     * Names LTE and 5G too, though the checks above never count them as slow; unknown codes show
     * their raw number.
     */
    private static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS (2G)";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE (2G)";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS (3G)";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA (3G)";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA (3G)";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA (3G)";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+ (3G)";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE (4G)";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Unknown (" + networkType + ")";
        }
    }
}
