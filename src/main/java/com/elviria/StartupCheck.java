/*
 * Counts calls using two boolean flags in the private "check" preferences: each call sets the next
 * unset flag and returns, and once both are stored true, every later call only shows a long toast.
 */
package com.elviria;

import android.app.Activity;
import android.widget.Toast;

import low.moe.AppActivity;

public class StartupCheck {
	// Marks the first two launches; from the third launch on, shows the toast.
	public static void runOneTimeCheck(AppActivity activity)
	{

		if (activity.getSharedPreferences("check", Activity.MODE_PRIVATE).getBoolean("checked_and", false)) {

			if (activity.getSharedPreferences("check", Activity.MODE_PRIVATE).getBoolean("checked_ram", false)) {
				Toast.makeText(activity,
						"Скaчано с www.mirror.example.",
						Toast.LENGTH_LONG).show();
			}else{
				activity.getSharedPreferences("check", Activity.MODE_PRIVATE).edit().putBoolean("checked_ram", true).commit();
			}
		} else {
			// commit writes synchronously, so the flag is stored before the method returns.
			activity.getSharedPreferences("check", Activity.MODE_PRIVATE).edit().putBoolean("checked_and", true).commit();
		}

	}
}
