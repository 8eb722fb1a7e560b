// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection: connections are used as they are, unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
