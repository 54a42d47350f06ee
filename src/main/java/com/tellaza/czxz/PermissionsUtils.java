/*
 * Drives the runtime-permission flow for one activity. showRationale stores the activity,
 * permissions and callback in the shared singleton, then does one of three things: reports success
 * at once, shows an explaining dialog whose confirm button starts the system request, or shows a
 * dialog leading to the app's settings page. The activity must forward its result to
 * onRequestPermissionsResult, which reads the same stored callback and the static
 * showSystemSetting flag. A "first request" flag in shared preferences separates the first prompt
 * from later ones. isShowingDialog stops showRationale while one of these dialogs is up.
 */
package com.tellaza.czxz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.prilevio.sdk.R;

public class PermissionsUtils {

	/**
	 * Set only by showRationale and read by the preference helpers, isHasPermissionDismiss and
	 * enterSystemSetting, so showRationale must have run past its SDK check before any of them.
	 */
	private Activity mActivity;

	public static final String PREFS_NAME = "MyPrefsFile";

	public static final String PREFS_CONFIG_IS_FIRST_REQUEST = "isFirstRequestPermission";

	/**
	 * Decided in showRationale and read later in onRequestPermissionsResult, where it chooses
	 * between the settings dialog and forbitPermissons.
	 */
	public static boolean showSystemSetting = false;

	/**
	 * Code passed to requestPermissions; onRequestPermissionsResult ignores results carrying any
	 * other code.
	 */
	private final int mRequestCode = 100;
	private static PermissionsUtils permissionsUtils;

	private IPermissionsResult mPermissionsResult;
	private String[] mPersimission;

	private boolean isShowingDialog = false;

	private PermissionsUtils() {

	}

	/**
	 * Created on first call; every caller shares one instance, so a later showRationale replaces
	 * the stored activity, permissions and callback.
	 */
	public static PermissionsUtils getInstance() {
		if (permissionsUtils == null) {
			permissionsUtils = new PermissionsUtils();
		}
		return permissionsUtils;
	}

	public void showRationale(final Activity context, final String[] permissions, @NonNull IPermissionsResult permissionsResult) {

		// Below API 23 permissions are granted at install time; this returns without calling any
		// callback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		// While a dialog is up a second call is ignored and the first call's stored values stay in
		// place.
		if (isShowingDialog)
			return;
		mActivity = context;
		mPersimission = permissions;
		mPermissionsResult = permissionsResult;

		Log.e("PermissionsUtils", "showRationale: ");

		// Everything is already granted, so success is reported and the first-request flag is
		// cleared without showing a dialog.
		if (!isHasPermissionDismiss()) {
			mPermissionsResult.passPermissons();
			setFirstRequest();
			return;
		}

		final CommonDialog dialog = new CommonDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// Only after the first request: a denied permission with no rationale means the system
		// will not prompt again. showSystemSetting is worked out afresh for these permissions.
		showSystemSetting = false;
		if (!isFirstRequest()) {
			// Example: with two permissions, the first granted and the second denied with no
			// rationale, the loop skips the first, sets the flag on the second and stops.
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
					continue;
				} else {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
						showSystemSetting = true;
						break;
					}
				}
			}
		}

		if (showSystemSetting) {
			showSystemPermissionsSettingDialog(context);
			return;
		}

		dialog.setxtraMessage(context.getString(R.string.permissionDetail));
		dialog.setMessage(context.getString(R.string.permissionContent)).setTitle(context.getString(R.string.app_name)).setPositive(context.getString(R.string.BtConfirm)).setNegtive(context.getString(R.string.BtCancel)).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
			@Override
			public void onPositiveClick() {
				// chekPermissions checks again and either starts the system request or reports
				// success.
				chekPermissions(context, permissions, permissionsResult);
				isShowingDialog = false;
				dialog.dismiss();
			}

			@Override
			public void onNegtiveClick() {
				isShowingDialog = false;
				permissionsResult.endGame();
				dialog.dismiss();
			}
		}).show();

		// Set after show(); each button clears it before dismissing.
		isShowingDialog = true;
	}

	/**
	 * The check uses the permissions stored by showRationale, while the request uses this
	 * argument. The system answer arrives through the activity's callback, which must call
	 * onRequestPermissionsResult.
	 */
	public void chekPermissions(Activity activity, String[] permissions, @NonNull IPermissionsResult result) {
		if (isHasPermissionDismiss()) {
			ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
		} else {
			result.passPermissons();
		}
	}

	/**
	 * Clears the first-request flag so the next showRationale checks rationales. A single denied
	 * entry counts as a denial. An empty grantResults array leaves denied false and reports
	 * success.
	 */
	public void onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case mRequestCode:
				setFirstRequest();
				boolean denied = false;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						denied = true;
						break;
					}
				}

				if (denied) {
					// The flag still holds the value worked out by the showRationale call that led
					// here.
					if (showSystemSetting) {
						showSystemPermissionsSettingDialog(activity);
					} else {
						mPermissionsResult.forbitPermissons();
					}
				} else {
					mPermissionsResult.passPermissons();
				}
				break;
		}
	}

	/**
	 * Reruns the whole flow with the activity, permissions and callback of the last showRationale
	 * call.
	 */
	public void recheckPermissionResult() {
		showRationale(mActivity, mPersimission, mPermissionsResult);
	}

	private void cancelPermissionDialog() {
	}

	private void showSystemPermissionsSettingDialog(final Activity activity) {
		final CommonDialog dialog = new CommonDialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setxtraMessage(activity.getString(R.string.permissionDetail));
		dialog.setMessage(activity.getString(R.string.permissionContent2)).setTitle(activity.getString(R.string.app_name)).setPositive(activity.getString(R.string.BtSetting)).setNegtive(activity.getString(R.string.BtCancel)).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
			@Override
			public void onPositiveClick() {
				isShowingDialog = false;
				enterSystemSetting();
				dialog.dismiss();
			}

			@Override
			public void onNegtiveClick() {
				isShowingDialog = false;
				mPermissionsResult.endGame();
				dialog.dismiss();
			}
		}).show();
		isShowingDialog = true;
	}

	private void enterSystemSetting() {
		// The package: URI selects this app's own details page in system settings.
		Uri uri = Uri.parse("package:" + mActivity.getPackageName());
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
		mActivity.startActivity(intent);
	}

	/**
	 * Returns true until setFirstRequest stores false; the preferences file is opened in private
	 * mode.
	 */
	private boolean isFirstRequest() {
		SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(PREFS_CONFIG_IS_FIRST_REQUEST, true);
	}

	/**
	 * 是否有尚未授权的权限
	 */
	private boolean isHasPermissionDismiss() {
		// Returns true at the first permission not granted; an empty array returns false.
		for (int i = 0; i < mPersimission.length; i++) {
			if (ContextCompat.checkSelfPermission(mActivity, mPersimission[i]) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	private void setFirstRequest() {
		// Writes only while the stored value is still true; commit() writes synchronously.
		if (isFirstRequest()) {
			SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(PREFS_CONFIG_IS_FIRST_REQUEST, false);
			editor.commit();
		}
	}

	/**
	 * passPermissons means all are granted, forbitPermissons follows a denied system request, and
	 * endGame follows the cancel button of either dialog.
	 */
	public interface IPermissionsResult {
		void passPermissons();

		void forbitPermissons();

		void endGame();
	}
}
