// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): an ad request; with no ad network here it carries nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    public static final class Builder {

        /** The extras would only be read by an ad network, and there is none, so they are dropped. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
