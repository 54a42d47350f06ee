/*
 * Downloads an image on a background pool, decodes it to a bitmap, then posts back to the main
 * thread to set it on the view as a rounded drawable. Only the drawable step runs on the main
 * thread, since view changes must happen there. Network work never blocks the caller.
 */
package com.prilevio.plat.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {

    public static final int IMAGE_SQUARE = 1;

    /**
     * Two worker threads shared by all calls: at most two images download at once, and later calls
     * wait in the queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Loads the image off the main thread and shows it with rounded corners of the given radius.
     */
    public static void displayImage(final String url, final ImageView view, int shape, final int radius) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream after decoding. A bad url or a network
                // error is logged, and the view keeps whatever it showed before.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                            // The radius is in pixels; for example, 80 gives 80 px corners
                            // whatever the screen density.
                            drawable.setCornerRadius(radius);
                            view.setImageDrawable(drawable);
                        }
                    });
                } catch (Exception e) {
                    Log.w("ImageManager", "image not loaded: " + url, e);
                }
            }
        });
    }
}
