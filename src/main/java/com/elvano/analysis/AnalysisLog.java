/*
 * Gates Android logging behind two static switches: v and d write only when allowDebug is set,
 * while i, e and w write only when allowLog is set. Each prefixes the tag with the fixed log tag
 * and replaces a null message with a placeholder. initAdLog reads one row from a content provider
 * and turns both switches on when its bcore_log value contains "all". Nothing in this class turns
 * them off again.
 */
package com.elvano.analysis;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AnalysisLog {
	/**
	 * Public and mutable, so callers can also set these directly; both start off, which drops
	 * every call until something enables them.
	 */
	public static boolean allowDebug = false;
	public static boolean allowLog = false;
	private static String logTag = "analysis";

	public static void v(String tag, String msg) {
		if (allowDebug)
			Log.v(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
	}

	public static void d(String tag, String msg) {
		if (allowDebug)
			Log.d(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
	}

	public static void i(String tag, String msg) {
		if (allowLog)
			Log.i(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
	}

	public static void e(String tag, String msg) {
		if (allowLog)
			Log.e(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
	}

	public static void w(String tag, String msg) {
		if (allowLog)
			Log.w(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
	}

	public static void initAdLog(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// If the provider is absent or refuses the query, the exception is logged and cursor
			// stays null, so the method returns with both flags unchanged.
			cursor = resolver.query(
					Uri.parse("content://com.elvano.bcore.control/info/1"),
					null, null, null, null);
		} catch (Exception e) {
			Log.w("analysis 读取外部控制数据", "init client log Exception: " + e.toString());
		}

		if (cursor != null && cursor.getCount() > 0) {
			String logControl = null;
			// Only the first row is read.
			if (cursor.moveToNext()) {
				int index = cursor.getColumnIndex("bcore_log");
				logControl = cursor.getString(index);
			}
			cursor.close();

			Log.i("analysis initAdLog", "ad logcontrol info: " + logControl);
			if (TextUtils.isEmpty(logControl))
				return;

			// This is a substring test, so any value containing "all" enables both levels at once.
			if (logControl.contains("all")) {
				Log.i("analysis initAdLog", "打开调试日志");
				allowLog = true;
				allowDebug = true;
			}

		} else {
			if (cursor != null)
				cursor.close();
			return;
		}
	}
}
