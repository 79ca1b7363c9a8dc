// Stand-in for the Google Mobile Ads SDK's AdRequest: it only carries the mediation extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** One Bundle per mediation adapter, keyed by the adapter's class name. */
    final Bundle extras = new Bundle();

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            request.extras.putBundle(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
