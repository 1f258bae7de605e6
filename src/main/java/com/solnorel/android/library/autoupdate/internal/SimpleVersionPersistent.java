/*
 * Keeps one ignored version per uniqueKey in a private SharedPreferences file, as "<key>.code" and
 * "<key>.name" entries. save overwrites both entries, load rebuilds a Version only when the code
 * entry exists, and notifyFinish clears the entry once the current version has reached it. All
 * three methods are synchronized on the instance.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorel.android.library.autoupdate.Version;
import com.solnorel.android.library.autoupdate.VersionPersistent;

/**
 * 默认持久化：把被忽略的版本（Code和Name）保存在SharedPreferences中。
 */
public class SimpleVersionPersistent implements VersionPersistent {

    private static final String PREFERENCES = "aus__version_persistent";

    private static SharedPreferences prefs(Context cxt) {
        return cxt.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void save(String uniqueKey, Context cxt, Version newVersion) {
        prefs(cxt).edit().putInt(uniqueKey + ".code", newVersion.getCode())
                .putString(uniqueKey + ".name", newVersion.getName()).commit();
    }

    @Override
    public synchronized void notifyFinish(String uniqueKey, Context cxt, Version curVersion) {
        Version saved = load(uniqueKey, cxt);
        // If saved code 12 is ignored, a current code of 12 or 13 clears it, while 11 keeps it.
        if (saved != null && saved.getCode() <= curVersion.getCode()) {
            prefs(cxt).edit().remove(uniqueKey + ".code").remove(uniqueKey + ".name").commit();
        }
    }

    @Override
    public synchronized Version load(String uniqueKey, Context cxt) {
        SharedPreferences sp = prefs(cxt);
        // Presence is decided by the code entry alone, so the 0 default below is never the answer.
        if (!sp.contains(uniqueKey + ".code")) {
            return null;
        }
        Version v = new Version();
        v.setCode(sp.getInt(uniqueKey + ".code", 0));
        v.setName(sp.getString(uniqueKey + ".name", null));
        return v;
    }
}
