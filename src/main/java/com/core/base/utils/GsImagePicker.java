/*
 * Opens a system picker for any image type from an Activity or a Fragment and reports the chosen
 * content Uri, or null, through a single SelectCallback. The callback must be set before picking,
 * and the host must forward its own onActivityResult here, because the result is delivered to the
 * host rather than to this object. When no installed app can handle the request, the callback
 * receives null immediately and no result is expected.
 */
package com.core.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class GsImagePicker {
    /**
     * Tags the picker launch; onActivityResult ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 2000;

    private SelectCallback mCallback;

    public void setCallback(SelectCallback callback) {
        this.mCallback = callback;
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Checked before launching because starting an Intent that no app handles throws; the user
        // gets a toast and the caller a null Uri instead.
        if (ApkInstallUtil.isHandleIntentAction(activity, intent)) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtils.toast(activity, "No application to handle this request.");
            // Without a callback, the failure is reported only by the toast.
            if (mCallback != null) {
                mCallback.onSelect(null);
            }
        }
    }

    public void selectPicture(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (ApkInstallUtil.isHandleIntentAction(fragment.getContext(), intent)) {
            // Launching through the Fragment delivers the result to the Fragment's
            // onActivityResult, which must forward it here.
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtils.toast(fragment.getContext(), "No application to handle this request.");
            if (mCallback != null) {
                mCallback.onSelect(null);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (mCallback != null) {
                // resultCode is not consulted: only the presence of the returned Intent decides
                // between its data Uri and null.
                if (data != null) {
                    mCallback.onSelect(data.getData());
                } else {
                    mCallback.onSelect(null);
                }
            }
        }
    }

    public interface SelectCallback {
        void onSelect(Uri uri);
    }
}
