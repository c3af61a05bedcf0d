/*
 * Exercises InterstitialHelper's show-then-act flow under Robolectric. A subclass that always
 * reports an ad as showing lets each ActionTiming be checked for when the caller's Runnable fires,
 * how many times, and whether it survives throwing. A separate test drives
 * InterstitialHelperBase's static audio receiver through a LocalBroadcastManager. It sets that
 * class's static fields by hand, sends pause broadcasts synchronously, and ends by unregistering
 * again.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

	/** An ad that is showing, with the given timing. */
	private static final class ShowingAd extends InterstitialHelper {
		/**
		 * Returned by getActionTiming, so each instance fixes one ActionTiming value for every
		 * showThen call made on it.
		 */
		private final int timing;

		ShowingAd(int timing) {
			this.timing = timing;
		}

		@Override
		protected int getActionTiming() {
			return timing;
		}

		@Override
		protected boolean isShowing() {
			// Always true, so showThen takes the ad path instead of running the action at once as
			// the plain InterstitialHelper does in the first test.
			return true;
		}
	}

	/**
	 * Runnable that only counts its runs, so each test reads how many times showThen or a later
	 * callback fired the action.
	 */
	private static Runnable counting(final AtomicInteger runs) {
		return new Runnable() {
			@Override
			public void run() {
				runs.incrementAndGet();
			}
		};
	}

	@Test
	public void theStandInShowsNoAdAndRunsTheActionAtOnce() {
		AtomicInteger runs = new AtomicInteger();
		// The plain helper reports no ad, so showThen returns false and has already run the action
		// once before returning.
		assertFalse(new InterstitialHelper().showThen(counting(runs)));
		assertEquals(1, runs.get());
	}

	@Test
	public void theActionRunsOnceAtItsTiming() {
		AtomicInteger runs = new AtomicInteger();
		// BEFORE_SHOW and AFTER_SHOW both fire inside showThen itself, so the count is 1 with no
		// later callback.
		assertTrue(new ShowingAd(ActionTiming.BEFORE_SHOW).showThen(counting(runs)));
		assertEquals(1, runs.get());

		runs.set(0);
		new ShowingAd(ActionTiming.AFTER_SHOW).showThen(counting(runs));
		assertEquals(1, runs.get());

		runs.set(0);
		ShowingAd onDismiss = new ShowingAd(ActionTiming.ON_DISMISS);
		onDismiss.showThen(counting(runs));
		// A finish callback does not fire an ON_DISMISS action; only the dismiss does, and the
		// second dismiss must not run it again, so the count stays at 1.
		onDismiss.handleAdFinished();
		assertEquals(0, runs.get());
		onDismiss.handleAdDismissed();
		onDismiss.handleAdDismissed();
		assertEquals(1, runs.get());

		runs.set(0);
		ShowingAd onFinish = new ShowingAd(ActionTiming.ON_FINISH);
		onFinish.showThen(counting(runs));
		assertEquals(0, runs.get());
		// ON_FINISH fires on the finish callback, and the dismiss that follows must not run it a
		// second time.
		onFinish.handleAdFinished();
		onFinish.handleAdDismissed();
		assertEquals(1, runs.get());

		runs.set(0);
		// On a second round on the same helper, the dismiss alone, with no finish callback in
		// between, runs the new action once.
		onFinish.showThen(counting(runs));
		onFinish.handleAdDismissed();
		assertEquals(1, runs.get());
	}

	@Test
	public void anActionThatThrowsStaysPending() {
		final AtomicInteger runs = new AtomicInteger();
		ShowingAd ad = new ShowingAd(ActionTiming.ON_DISMISS);
		ad.showThen(new Runnable() {
			@Override
			public void run() {
				// Throws only on its first run, so a later retry can succeed.
				if (runs.incrementAndGet() == 1) {
					throw new IllegalStateException();
				}
			}
		});
		try {
			// The exception must reach the caller of handleAdDismissed, and the action is kept
			// pending rather than cleared.
			ad.handleAdDismissed();
			fail();
		} catch (IllegalStateException expected) {
		}
		// The second dismiss retries and succeeds; the third finds nothing pending, so the total
		// is 2, not 3.
		ad.handleAdDismissed();
		ad.handleAdDismissed();
		assertEquals(2, runs.get());
	}

	/** A pause broadcast; the service's action and extra names are not spelled out here. */
	private static Intent pause(final AudioItem item) {
		// Overriding both getters makes every extra name return the Paused status and the given
		// item, so the receiver sees a pause whatever key it reads.
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return AudioPlayer.PlaybackStatus.Paused.name();
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void audioReceiverKeepsTheItemOfTheFirstPauseAfterTheFlagAndUnregistersOnce() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The receiver is registered and also written into the base class's static fields, so
		// unregisterAudioReceiver has a manager and receiver to work with; it clears
		// audioReceiver, as asserted below.
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		manager.registerReceiver(receiver, new IntentFilter(""));
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = receiver;
		// Cleared so that the first pause is the one that sets it.
		InterstitialHelperBase.currentAudioItem = null;

		AudioItem first = AudioItem.CREATOR.createFromParcel(null);
		// The flag must be set for a pause to record its item; the receiver then clears it, so the
		// second pause below leaves currentAudioItem at the first item.
		InterstitialHelperBase.audioPaused = true;
		manager.sendBroadcastSync(pause(first));
		assertSame(first, InterstitialHelperBase.currentAudioItem);
		assertFalse(InterstitialHelperBase.audioPaused);
		manager.sendBroadcastSync(pause(AudioItem.CREATOR.createFromParcel(null)));
		assertSame(first, InterstitialHelperBase.currentAudioItem);

		// After unregistering, a pause with the flag set must leave it true even once the main
		// looper has run any posted work; the second unregister checks that the call does not fail
		// with no receiver left.
		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.audioPaused = true;
		manager.sendBroadcastSync(pause(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialHelperBase.audioPaused);
		InterstitialHelperBase.unregisterAudioReceiver();
	}
}
