package app.ads;

import java.util.Locale;

/**
 * One paid-ad event as RevenueReporter posts it to the revenue server.
 */
public final class AdRevenueEvent {
    public final String adType;
    public final String adUnit;
    public final String currencyCode;
    public final double revenue;
    public final String adSource;
    /** The device's country; the advertising id is not read ("unknow", as the other unknowns). */
    public final String countryCode = Locale.getDefault().getCountry();
    public final String adId = "unknow";

    public AdRevenueEvent(String adType, String adUnit, String currencyCode, double revenue, String adSource) {
        this.adType = adType;
        this.adUnit = adUnit;
        this.currencyCode = currencyCode;
        // Stored as given; no unit conversion happens here.
        this.revenue = revenue;
        this.adSource = adSource;
    }
}
