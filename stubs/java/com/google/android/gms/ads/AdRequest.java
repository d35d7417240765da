// Stand-in for Google Mobile Ads, an ad service that cannot be had here: no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
