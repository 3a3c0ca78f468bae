package com.mivorio.dev623844.app669326;

/**
 * Base of AdCallback. It declares no members.
 */
public interface BaseAdCallback {
}
