/*
 * Base for holding wrappers that keeps integer settings in the private SharedPreferences file
 * "assets"; saveState commits synchronously, and getState returns defValue for an absent key.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseRealHold implements IRealHold {

	private SharedPreferences mPreferences;

	public BaseRealHold(Context context) {
		mPreferences = context.getSharedPreferences("assets", Context.MODE_PRIVATE);
	}

	public void saveState(String key, int state) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(key, state);
		editor.commit();
	}
	
	public int getState(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}
}
