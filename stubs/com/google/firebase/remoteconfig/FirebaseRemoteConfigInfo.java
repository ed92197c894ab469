// Stand-in for firebase-config's com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo: what
// the remote config was set up with and when it last fetched.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();

    long getFetchTimeMillis();
}
