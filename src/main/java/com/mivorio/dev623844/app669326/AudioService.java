package com.mivorio.dev623844.app669326;

/**
 * Holds the player states that InterstitialHelperBase's audio receiver reads.
 */
public final class AudioService {
    public enum PlayerState {
        Paused
    }

    private AudioService() {
    }
}
