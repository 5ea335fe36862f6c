/* Stand-in for the mobile ads service (not served here): no ads are fetched. Only the members the app calls. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
