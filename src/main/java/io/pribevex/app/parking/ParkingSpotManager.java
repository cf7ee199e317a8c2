/*
 * Persists one location id under a single key in the app's default SharedPreferences, so a saved
 * parking spot survives restarts. Save writes the id, remove deletes it, and get reads it back,
 * returning null when nothing is stored. Each call fetches the preferences from the Context it is
 * given, and the class keeps no state of its own.
 */
package io.pribevex.app.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ParkingSpotManager 
{
    private static final String TAG = ParkingSpotManager.class.getName();
    private static final String PARKING_SPOT = "parking_spot";
    
    public static void saveParkingSpot(Context context, String locationId)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PARKING_SPOT, locationId);
        // commit() writes synchronously, so a getParkingSpot call made right after this one sees
        // the new value.
        editor.commit();
    }
    
    public static void removeParkingSpot(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PARKING_SPOT);
        editor.commit();
        Log.d(TAG,"Deleted saved locationId in SP.");
    }
    
    public static String getParkingSpot(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String locationId = sharedPref.getString(PARKING_SPOT, null);
        Log.d(TAG,"Getting saved locationId in SP: "+locationId);
        return locationId;
    }
}
