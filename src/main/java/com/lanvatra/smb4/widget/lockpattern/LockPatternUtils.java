/*
 * Saves one lock pattern per user in a private preferences file named after that user's ID. The
 * pattern becomes a digit string, is hashed with SHA-1 and is stored as lowercase hex, and checks
 * compare hashes. The account is read once in the public constructor, so an instance stays tied to
 * the user who was logged in when it was created.
 */
package com.lanvatra.smb4.widget.lockpattern;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvatra.smb4.manager.SmbUserManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存、校验与清除。每个登录用户各存一份，与SettingManager.SmbUserSetting同在
 * “&lt;用户ID&gt;@preferences.smbuser”中；只保存图案的SHA-1摘要，不保存图案本身。
 */
public class LockPatternUtils {
	private static final String PREFERENCES = "preferences.smbuser";
	private static final String KEY_LOCK_PATTERN = "lock_pattern";

	private final SharedPreferences preferences;

	public LockPatternUtils(Context context) {
		this(context, currentAccount());
	}

	LockPatternUtils(Context context, String account) {
		preferences = context.getApplicationContext().getSharedPreferences(account + "@" + PREFERENCES,
				Context.MODE_PRIVATE);
	}

	private static String currentAccount() {
		SmbUserManager manager = SmbUserManager.getInstance();
		// With no login user the account part is empty, so all such instances share one file.
		return manager.hasLoginUser() ? String.valueOf(manager.getCurrentUser().getUserId()) : "";
	}

	/** 图案的文字形式：每个点一位数字（行*3+列），按绘制顺序，如“0124” */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternView.Cell cell : pattern) {
			// Rows and columns run from 0 to 2, so each cell is one digit from 0 to 8; for
			// example, the top row drawn left to right gives 012.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** 保存的值：图案文字形式的SHA-1摘要（十六进制） */
	public static String patternToHash(List<LockPatternView.Cell> pattern) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0 to 255, so each byte prints as exactly two
				// hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes synchronously, so the hash is stored by the time this returns.
		preferences.edit().putString(KEY_LOCK_PATTERN, patternToHash(pattern)).commit();
	}

	/** 与保存的图案相同（点与顺序都相同）时返回true；没有保存图案时返回false */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = preferences.getString(KEY_LOCK_PATTERN, null);
		return saved != null && pattern != null && saved.equals(patternToHash(pattern));
	}

	public boolean savedPatternExists() {
		return !TextUtils.isEmpty(preferences.getString(KEY_LOCK_PATTERN, null));
	}

	public void clearLock() {
		preferences.edit().remove(KEY_LOCK_PATTERN).commit();
	}
}
