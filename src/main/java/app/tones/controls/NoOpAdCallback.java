/*
 * Reward listener that ignores every earned reward, kept as one shared INSTANCE so callers need
 * not create their own.
 */
package app.tones.controls;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class NoOpAdCallback implements OnUserEarnedRewardListener {
    public static final NoOpAdCallback INSTANCE = new NoOpAdCallback();

    @Override
    public final void onUserEarnedReward(RewardItem reward) {
    }
}
