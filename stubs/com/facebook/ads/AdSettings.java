// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/** Test devices: once one is registered, the stand-in's banners load as test ads. */
public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }

    /**
     * Any registered hash enables test mode, not only the running device's.
     */
    static boolean isTestMode() {
        return !testDevices.isEmpty();
    }
}
