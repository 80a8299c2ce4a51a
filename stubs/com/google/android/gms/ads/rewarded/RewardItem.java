// Stand-in for Google Mobile Ads' RewardItem (play-services-ads is not served here); no reward is ever given.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
