// Stand-in for the Cauly SDK's CaulyAdInfoBuilder (the SDK is not available here).
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    public CaulyAdInfoBuilder(String appCode) {
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo();
    }
}
