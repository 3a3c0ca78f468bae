/*
 * A callback that takes the position of the photo to open.
 */
package com.mivorio.dev623844.app669326;

public interface OnPhotoClickListener {
    void openPhotoDetail(int position);
}
