// Stand-in for com.google.firebase.database.core.Path (Firebase Realtime Database).
package com.google.firebase.database.core;

import java.util.List;

public class Path {
    private final List<String> segments;

    public Path(List<String> segments) {
        this.segments = segments;
    }

    @Override
    public String toString() {
        return "/" + String.join("/", segments);
    }
}
