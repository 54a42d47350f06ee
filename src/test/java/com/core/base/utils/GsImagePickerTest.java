package com.core.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.core.base.utils.ImagePickerExample.installGallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GsImagePickerTest {

    private final List<Uri> picked = new ArrayList<Uri>();
    private final GsImagePicker picker = new GsImagePicker();
    private FragmentActivity activity;

    @Before
    public void host() {
        picker.setCallback(new GsImagePicker.SelectCallback() {
            @Override
            public void onSelect(Uri uri) {
                picked.add(uri);
            }
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void fragmentPickReachesTheCallbackAsUri() throws Exception {
        installGallery(activity);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment before selectPicture runs, so the request it starts is
        // recorded on this activity's shadow and can be read right after.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        picker.selectPicture(fragment);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        Uri image = Uri.parse("content://media/images/7");
        // The result is fed straight to the picker, not through the activity, with code 2000 and
        // RESULT_OK; the callback must receive the Intent's data Uri unchanged.
        picker.onActivityResult(2000, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get(0));
    }

    @Test
    public void activityPickGoesOutWithItsRequestCode() throws Exception {
        installGallery(activity);
        picker.selectPicture((Activity) activity);
        assertEquals(2000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Starting the request must not call back by itself; a Uri only arrives through
        // onActivityResult.
        assertTrue(picked.isEmpty());
    }

    @Test
    public void noAppToPickToastsAndGivesNull() {
        // installGallery is not called in this test, and the picker is expected to show this toast
        // and call back once with null instead of starting anything.
        picker.selectPicture((Activity) activity);
        assertEquals("No application to handle this request.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }

    @Test
    public void otherRequestCodesAreIgnoredAndCancelGivesNull() {
        // 2001 is not the 2000 request code, so even an OK result with data must not reach the
        // callback; a cancelled 2000 result with a null Intent does, delivering null.
        picker.onActivityResult(2001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x")));
        assertTrue(picked.isEmpty());
        picker.onActivityResult(2000, Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }
}
