// Stand-in for Google Mobile Ads AdRequest (pre-v20 API), no network; carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
