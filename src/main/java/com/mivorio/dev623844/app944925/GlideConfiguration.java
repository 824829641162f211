/*
 * Glide module whose options set Glide's preferred bitmap decode format to ARGB_8888, four bytes
 * per pixel; it registers no extra components.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder glideBuilder) {
		glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}
}
