// Stand-in for the Cauly SDK's CaulyAdInfo (the SDK is not available here).
package com.fsn.cauly;

public class CaulyAdInfo {
    CaulyAdInfo() {
    }
}
