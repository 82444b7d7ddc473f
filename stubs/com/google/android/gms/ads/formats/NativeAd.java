// Stand-in for Google Mobile Ads formats.NativeAd (pre-v20 API), no network; only its Image type,
// which wraps the drawable a test gives it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
