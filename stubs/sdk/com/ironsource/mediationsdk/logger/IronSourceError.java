// Stand-in for the ironSource SDK's IronSourceError (the SDK is not available here).
package com.ironsource.mediationsdk.logger;

// Never created: the stand-in IronSource always fills and shows only a ready ad.
public class IronSourceError {
}
