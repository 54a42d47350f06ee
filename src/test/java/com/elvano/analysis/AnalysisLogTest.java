/*
 * Tests AnalysisLog's two static switches, allowLog and allowDebug, and how initAdLog sets them
 * from the control value read through a ContentProvider registered at
 * ControlInfoProvider.AUTHORITY. Each test sets ControlInfoProvider.bcoreLog before registering
 * the provider. "ad,all" is expected to turn both switches on, while "none", empty, null, no
 * provider or a throwing provider leave them off. Log output is counted from Robolectric's
 * ShadowLog under the tag "analysis: t".
 */
package com.elvano.analysis;

import android.content.ContentProvider;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisLogTest {

    /** A control app whose provider fails. */
    public static class FailingProvider extends ControlInfoProvider {
        /**
         * Every query throws, so initAdLog must cope with a failing provider and leave both flags
         * off.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new IllegalStateException("control app died");
        }
    }

    /**
     * The flags and bcoreLog are static and outlive a single test, so each test starts with all
     * three cleared.
     */
    @Before
    public void logOff() {
        AnalysisLog.allowDebug = false;
        AnalysisLog.allowLog = false;
        ControlInfoProvider.bcoreLog = null;
    }

    private static int logged() {
        return ShadowLog.getLogsForTag("analysis: t").size();
    }

    private static void initWith(Class<? extends ContentProvider> provider) {
        // Passing null registers no provider at all, which covers the case of no control app being
        // installed.
        if (provider != null) {
            Robolectric.setupContentProvider(provider, ControlInfoProvider.AUTHORITY);
        }
        AnalysisLog.initAdLog(RuntimeEnvironment.getApplication());
    }

    @Test
    public void controlAppSayingAllSwitchesLoggingOn() {
        ControlInfoProvider.bcoreLog = "ad,all";
        initWith(ControlInfoProvider.class);
        assertTrue(AnalysisLog.allowLog && AnalysisLog.allowDebug);
        // A null message is still logged, with the text "msg is empty" in its place.
        AnalysisLog.i("t", null);
        assertEquals("msg is empty", ShadowLog.getLogsForTag("analysis: t").get(0).msg);
    }

    @Test
    public void eachFlagAllowsItsOwnLevels() {
        AnalysisLog.allowDebug = true;
        AnalysisLog.v("t", "v");
        AnalysisLog.d("t", "d");
        AnalysisLog.i("t", "i");
        AnalysisLog.e("t", "e");
        AnalysisLog.w("t", "w");
        // With only allowDebug on, exactly 2 of these 5 calls reach the log.
        assertEquals(2, logged());
        AnalysisLog.allowDebug = false;
        AnalysisLog.allowLog = true;
        AnalysisLog.v("t", "v");
        AnalysisLog.i("t", "i");
        AnalysisLog.e("t", "e");
        AnalysisLog.w("t", "w");
        // 2 + 3 = 5: with only allowLog on, three of the four calls v, i, e, w are logged, so one
        // of those levels is left to allowDebug alone.
        assertEquals(5, logged());
    }

    @Test
    public void otherEmptyMissingOrFailingControlLeavesLoggingOff() {
        // Three inits in a row with values other than "ad,all"; the single check at the end
        // expects both flags still off after all of them.
        ControlInfoProvider.bcoreLog = "none";
        initWith(ControlInfoProvider.class);
        ControlInfoProvider.bcoreLog = "";
        initWith(ControlInfoProvider.class);
        ControlInfoProvider.bcoreLog = null;
        initWith(ControlInfoProvider.class);
        assertFalse(AnalysisLog.allowLog || AnalysisLog.allowDebug);
    }

    @Test
    public void missingOrFailingProviderLeavesLoggingOff() {
        initWith(null);
        initWith(FailingProvider.class);
        assertFalse(AnalysisLog.allowLog || AnalysisLog.allowDebug);
    }
}
