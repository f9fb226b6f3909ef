// Stand-in for the Cauly SDK's CaulyAdInfo (the SDK is not available here).
package com.fsn.cauly;

public class CaulyAdInfo {
    private final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
