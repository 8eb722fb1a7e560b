// Stand-in for Cloud Firestore's DocumentSnapshot: one document's fields, read by name or mapped onto a class's public fields.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String mId;
    final Map<String, Object> mData;

    DocumentSnapshot(String id, Map<String, Object> data) {
        mId = id;
        mData = data;
    }

    @NonNull
    public String getId() {
        return mId;
    }

    public boolean exists() {
        return mData != null;
    }

    public boolean contains(@NonNull String field) {
        return mData != null && mData.containsKey(field);
    }

    @Nullable
    public String getString(@NonNull String field) {
        return (String) get(field);
    }

    @Nullable
    public Long getLong(@NonNull String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    @Nullable
    public Boolean getBoolean(@NonNull String field) {
        return (Boolean) get(field);
    }

    /**
     * Mapping goes through Gson, which fills declared fields, private ones included, and never
     * calls setters; Firestore's toObject uses its own mapper, which works with public fields and
     * setters.
     */
    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        if (mData == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(mData), valueType);
    }

    private Object get(String field) {
        return mData == null ? null : mData.get(field);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && mId.equals(((DocumentSnapshot) o).mId)
                && Objects.equals(mData, ((DocumentSnapshot) o).mData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId, mData);
    }
}
