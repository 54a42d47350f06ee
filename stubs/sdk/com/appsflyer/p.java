// Stand-in for the attribution SDK's internal callback holder, an ad service that is not rebuilt:
// only the interface a that AppsFlyerLib$1 implements.
package com.appsflyer;

import java.util.Map;

class p {
    interface a {
        void ˎ(Map<String, String> map);

        void ˋ(String error);
    }
}
