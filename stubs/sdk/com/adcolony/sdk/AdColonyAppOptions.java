// Stand-in for the AdColony SDK's AdColonyAppOptions (the SDK is not available here).
package com.adcolony.sdk;

import org.json.JSONObject;

public class AdColonyAppOptions {
    public JSONObject d = new JSONObject();
}
