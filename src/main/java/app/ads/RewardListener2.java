package app.ads;

import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import app.sdk.nf;
import app.sdk.t40;
import app.sdk.u70;

/**
 * Runs when the user earns a reward. It logs the amount, then notifies the manager's listener
 * through onDismissed.
 */
public final class RewardListener2 implements q5.p {

    public RewardListener2(RewardedInterstitialManager rewardedInterstitialManager) {
        manager = rewardedInterstitialManager;
    }

    public final RewardedInterstitialManager manager;

    @Override
    public void b(@NonNull nf rewardItem) {
        // A null reward or a failed remote call both log an amount of 0. The listener is notified
        // either way.
        t40 reward = (t40) rewardItem.s;
        int amount;
        if (reward != null) {
            try {
                // Keeps the catch legal when the call declares no checked exception.
                if (false) {
                    throw (RemoteException) null;
                }
                amount = reward.d();
            } catch (RemoteException e) {
                u70.h("Could not forward getAmount to RewardItem", e);
                amount = 0;
            }
        } else {
            amount = 0;
        }
        Log.d("ManagerRewardedInterAd", "show() onUserEarnedReward ==" + amount);
        // The listener is read at call time, so a later set or clear takes effect. Null means
        // nobody is notified.
        RewardListener listener = manager.rewardListener;
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
