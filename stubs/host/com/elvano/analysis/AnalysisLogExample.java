// Example: does the host's part: registers the control app's provider, calls initAdLog and
// logs through AnalysisLog. Run: mvn -q test -Dtest=AnalysisLogExample -Dsurefire.failIfNoSpecifiedTests=false
package com.elvano.analysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalysisLogExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AnalysisLog.i("example", "before initAdLog: not printed");
        ControlInfoProvider.bcoreLog = "all";
        Robolectric.setupContentProvider(ControlInfoProvider.class, ControlInfoProvider.AUTHORITY);
        AnalysisLog.initAdLog(RuntimeEnvironment.getApplication());
        AnalysisLog.i("example", "after initAdLog: printed");
        AnalysisLog.d("example", null);
    }
}
