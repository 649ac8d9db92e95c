package im.delight.android.commons;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

public final class Phone {

	private Phone() { }

	/**
	 * Returns the phone number associated with the SIM card
	 *
	 * @param wrapper the context to access system services with
	 * @return the phone number or `null` if it could not be determined
	 */
	public static String getNumber(ContextWrapper wrapper) {
		// A null service or any thrown exception, such as a SecurityException, lands in the catch
		// and yields null.
		try {
			TelephonyManager tm = (TelephonyManager) wrapper.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the country code (2-letter ISO 3166) of the SIM card itself
	 *
	 * @param wrapper the context to access system services with
	 * @return the country code or `null` if it could not be determined
	 */
	public static String getCountry(ContextWrapper wrapper) {
		// Delegates with a null fallback, so any failure yields null.
		return getCountry(wrapper, null);
	}

	/**
	 * Returns the country code (2-letter ISO 3166) of the SIM card itself
	 *
	 * @param wrapper the context to access system services with
	 * @param fallback the fallback value to be returned if the country could not be determined
	 * @return the country code (or the `fallback` value if that could not be determined)
	 */
	public static String getCountry(ContextWrapper wrapper, String fallback) {
		try {
			TelephonyManager manager = (TelephonyManager) wrapper.getSystemService(Context.TELEPHONY_SERVICE);
			String simCountry = manager.getSimCountryIso();
			// Only exactly two characters pass; null, empty or longer values return the fallback,
			// as do exceptions.
			if (simCountry != null && simCountry.length() == 2) {
				return simCountry;
			} else {
				return fallback;
			}
		} catch (Exception e) {
			return fallback;
		}
	}

}
