/*
 * Reports a tapped photo to a listener by the photo's position.
 */
package com.mivorio.dev623844.app944925;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
