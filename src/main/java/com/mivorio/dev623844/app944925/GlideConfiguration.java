package com.mivorio.dev623844.app944925;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder glideBuilder) {
		// Asks Glide to prefer ARGB_8888 decoding, which uses four bytes per pixel and keeps
		// alpha.
		glideBuilder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
