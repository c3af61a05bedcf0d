package com.mivorio.dev623845.app811410;

/**
 * The audio service's vocabulary, as its status broadcasts name it.
 */
public final class AudioPlayer {
	public enum PlaybackStatus {
		Paused, Playing, Preparing, Stopped
	}

	private AudioPlayer() {
	}
}
