/*
 * Fills the static fields latD, lngD, city and addr. It takes the newest last-known fix among the
 * enabled providers, then asks the Geocoder for one address at that point. Callers read the
 * statics after calling getLocation.
 */
package telnera.util.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import telnera.Custom_Test;

/** 定位：the device's last known fix (the newest of all providers), with its city and address when the geocoder knows them. */
public class MURP_Location {

	/**
	 * These start at 0.0 and "". They keep their earlier values when no provider has a fix.
	 */
	public static double latD = 0.0;
	public static double lngD = 0.0;
	public static String city = "";
	public static String addr = "";

	public static void getLocation(Context con) {
		try {
			LocationManager lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String p : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(p);
				// The newest fix by time wins. Example: one fix at time 1000 and another at 2000
				// gives the 2000 one.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null) {
				return;
			}
			latD = best.getLatitude();
			lngD = best.getLongitude();
			List<Address> list = new Geocoder(con).getFromLocation(latD, lngD, 1);
			// With no address, latD and lngD are updated but city and addr keep their earlier
			// values.
			if (list != null && list.size() > 0) {
				// A null locality or address line is stored as "".
				city = list.get(0).getLocality() == null ? "" : list.get(0).getLocality();
				addr = list.get(0).getAddressLine(0) == null ? "" : list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			Custom_Test.Log("定位", e.getMessage() + "", -1);
		}
	}
}
