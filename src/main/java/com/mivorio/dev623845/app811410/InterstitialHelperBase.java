/*
 * Base for an interstitial ad helper. Subclasses report whether an ad is showing and when a stored
 * follow-up action should run. showThen, handleAdDismissed and handleAdFinished run that action at
 * the chosen point and refresh the banner. Static fields separately hold audio state: a receiver
 * for local broadcasts from an audio service, the broadcast manager it was registered with, and
 * the item captured when playback pauses while audioPaused is set.
 */
package com.mivorio.dev623845.app811410;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    /**
     * Set by showThen, then run and cleared by runPendingAction, so each stored action runs at
     * most once and a later showThen replaces an unrun one.
     */
    private Runnable pendingAction;

    protected abstract boolean isEnabled();

    protected abstract boolean isReady();

    protected abstract boolean canShowFrom(Activity activity);

    protected abstract int getActionTiming();

    protected abstract boolean isShowing();

    protected abstract void requestAd();

    /**
     * When true, the next Paused status broadcast stores its item in currentAudioItem and clears
     * this flag, so one setting captures one pause.
     */
    static boolean audioPaused;

    protected void cleanUp() { }

    /**
     * With BEFORE_SHOW the action runs before isShowing is checked. With no ad showing, or with
     * AFTER_SHOW, it runs right after the check. With ON_DISMISS or ON_FINISH and an ad showing,
     * it waits for the handler methods. Returns whether an ad was showing.
     */
    public final boolean showThen(Runnable runWhenFinished) {
        this.pendingAction = runWhenFinished;
        if (getActionTiming() == ActionTiming.BEFORE_SHOW) {
            this.runPendingAction();
            AdBanner.refresh();
        }
        boolean didShow = this.isShowing();
        if (!didShow || getActionTiming() == ActionTiming.AFTER_SHOW) {
            this.runPendingAction();
            AdBanner.refresh();
        }
        return didShow;
    }

    // Broadcast receiver to work with audio service
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudioItem;
    static Context appContext;

    /**
     * Unregisters the receiver from the local broadcast manager. audioReceiver is cleared even
     * after an exception, so a repeat call does nothing. localBroadcastManager must be set
     * whenever audioReceiver is.
     */
    static void unregisterAudioReceiver()
    {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    boolean adShown = true;

    protected final void handleAdDismissed() {
        // ON_FINISH actions also run on dismissal, so closing the ad early still runs them.
        if (getActionTiming() == ActionTiming.ON_DISMISS || getActionTiming() == ActionTiming.ON_FINISH) {
            this.runPendingAction();
        }
        AdBanner.refresh();
    }

    protected final void handleAdFinished() {
        // Only ON_FINISH runs here; ON_DISMISS waits for the dismissal.
        if (getActionTiming() == ActionTiming.ON_FINISH) {
            this.runPendingAction();
        }
        AdBanner.refresh();
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Stores the current audio item when playback pauses while a pause is pending.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String playbackStatus = intent.getStringExtra("");
                    // Enum valueOf throws when the string names no PlaybackStatus constant.
                    AudioPlayer.PlaybackStatus status = AudioPlayer.PlaybackStatus.valueOf(playbackStatus);
                    // Only Paused acts; every other status is ignored.
                    switch (status) {
                        case Paused:
                            if (audioPaused) {
                                currentAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        case Playing:
                        case Preparing:
                        case Stopped:
                        default:
                            break;
                    }
                }
            }
        }
    }
}
