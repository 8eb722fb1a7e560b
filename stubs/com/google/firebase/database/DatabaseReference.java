// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.core.Path;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, Values.concat(this.path, path));
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            for (int i = 0; i < lastRandom.length; i++) {
                lastRandom[i] = ThreadLocalRandom.current().nextInt(64);
            }
        } else {
            int i = lastRandom.length - 1;
            while (lastRandom[i] == 63) {
                lastRandom[i--] = 0;
            }
            lastRandom[i]++;
        }
        StringBuilder key = new StringBuilder();
        for (int shift = 42; shift >= 0; shift -= 6) {
            key.append(PUSH_CHARS.charAt((int) (lastPushTime >>> shift) & 63));
        }
        for (int random : lastRandom) {
            key.append(PUSH_CHARS.charAt(random));
        }
        return key.toString();
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(db, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return db.getReference();
    }

    public Path getPath() {
        return new Path(path);
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap("", value), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap("", value), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(update, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(update, listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    private Task<Void> write(Map<String, ?> update, CompletionListener listener) {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        // Completes as soon as the in-memory tree is updated, while the library completes only
        // after the server accepts the write and can report an error.
        db.write(path, update, () -> {
            if (listener != null) {
                listener.onComplete(null, this);
            }
            task.setResult(null);
        });
        return task.getTask();
    }

    public void runTransaction(Transaction.Handler handler) {
        runTransaction(handler, true);
    }

    /**
     * Calls doTransaction once on the calling thread with the stored value and ignores
     * fireLocalEvents; the library may rerun it off the main thread when the server value differs.
     */
    public void runTransaction(Transaction.Handler handler, boolean fireLocalEvents) {
        Transaction.Result result;
        try {
            result = handler.doTransaction(new MutableData(new Object[] {db.read(path)}, Collections.emptyList()));
        } catch (RuntimeException e) {
            db.post(() -> handler.onComplete(new DatabaseError(e), false, null));
            return;
        }
        DataSnapshot committed = new DataSnapshot(this, db.write(path, Collections.singletonMap("", result.data.node()), null));
        db.post(() -> handler.onComplete(null, true, committed));
    }

    @Override
    public String toString() {
        return FirebaseDatabase.URL + getPath();
    }
}
