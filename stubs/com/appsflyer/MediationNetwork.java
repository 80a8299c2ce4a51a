// Stand-in for the AppsFlyer SDK's mediation network names (see AppsFlyerLib).
package com.appsflyer;

public enum MediationNetwork {
    /**
     * AppsFlyer's enum has many more networks.
     */
    GOOGLE_ADMOB
}
