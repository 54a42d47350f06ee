// Example: picks an image from an Activity and from a Fragment, as their host would: with no
// app to pick, the toast and null; with a picker, the request goes out and the result comes back.
// Run: mvn -q test -Dtest=ImagePickerExample -Dsurefire.failIfNoSpecifiedTests=false
package com.core.base.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerExample {

    /** Installs a gallery app that answers ACTION_GET_CONTENT for images. */
    public static void installGallery(Activity activity) throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    @Test
    public void run() throws Exception {
        GsImagePicker picker = new GsImagePicker();
        picker.setCallback(new GsImagePicker.SelectCallback() {
            @Override
            public void onSelect(Uri uri) {
                System.out.println("picked: " + uri);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();

        picker.selectPicture((Activity) activity);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        installGallery(activity);
        picker.selectPicture(fragment);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("request: " + request);
        picker.onActivityResult(2000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
    }
}
