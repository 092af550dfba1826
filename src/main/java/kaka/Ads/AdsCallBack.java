/*
 * Callbacks for a video ad closing and for whether it earned a reward.
 */
package kaka.Ads;

public interface AdsCallBack {
	public void closeFullAdsAfterWatchVideoAds();
	public void rewardWatchVideoAds(boolean isReward);
}
