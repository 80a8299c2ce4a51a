// Stand-in for Google Mobile Ads' AdapterResponseInfo (play-services-ads is not served here).
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
