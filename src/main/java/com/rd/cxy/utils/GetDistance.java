/*
 * Gives the straight-line distance in whole metres from the device's last known fix to a given
 * coordinate, as text. getDistance restarts a location client wired to the shared listener, and
 * the listener stores each fix in the static mLocation, so a result uses a fix that arrived after
 * some earlier call.
 */
package com.rd.cxy.utils;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.text.DecimalFormat;

public class GetDistance {
	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = new MyLocationListener();
	public static BDLocation mLocation;

	public static String getDistance(Context context, double lat, double lon) {
		// Stops the previous client so only one keeps delivering fixes.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);

		float[] results = new float[1];
		String distanceStr = "未知";
		mLocationClient.start();
		// The own position arrives asynchronously; until then the distance is unknown
		if (mLocation == null) {
			return distanceStr;
		} else if (lon == 0 || lat == 0 || lon > 180 || lon < -180 || lat > 90
				|| lat < -90) {
			return distanceStr;
		} else {
			Location.distanceBetween(lat, lon, mLocation.getLatitude(),
					mLocation.getLongitude(), results);
			// Pattern "0" rounds to an integer, e.g. 1234.6 metres becomes "1235".
			DecimalFormat df = new DecimalFormat("0");
			distanceStr = df.format(results[0]);
		}

		return distanceStr;
	}

	public static class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			mLocation = location;
		}
	}
}
