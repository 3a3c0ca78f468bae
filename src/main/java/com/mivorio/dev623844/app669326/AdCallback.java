/*
 * Marker subtype of BaseAdCallback that adds no members of its own.
 */
package com.mivorio.dev623844.app669326;

public interface AdCallback extends BaseAdCallback {
}
