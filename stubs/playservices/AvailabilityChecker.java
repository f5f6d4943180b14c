// Stand-in for Google Play services' GoogleApiAvailability: reports the services available.
package playservices;

import android.content.Context;

public class AvailabilityChecker {

	public static final AvailabilityChecker instance = new AvailabilityChecker();

	/** GOOGLE_PLAY_SERVICES_VERSION_CODE */
	public static int requiredVersion = 12451000;

	/** isGooglePlayServicesAvailable: 0 = SUCCESS. */
	public int check(Context context, int minVersion) {
		// Always 0; the real method checks the device.
		return 0;
	}
}
