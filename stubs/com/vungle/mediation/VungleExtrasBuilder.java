// Stand-in for the Vungle mediation extras builder: the placements go into the Bundle.
package com.vungle.mediation;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class VungleExtrasBuilder {
    private final String[] placements;

    public VungleExtrasBuilder(String[] placements) {
        this.placements = placements;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArrayList("placements", new ArrayList<>(Arrays.asList(placements)));
        return extras;
    }
}
