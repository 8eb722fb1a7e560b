// Stand-in for Cloud Firestore's Query: filters, one ordering and a limit over a collection of the stand-in store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore mFirestore;
    final String mPath;
    private final List<Predicate<Map<String, Object>>> mFilters;
    private final Comparator<DocumentSnapshot> mOrder;
    private final long mLimit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), Comparator.comparing(DocumentSnapshot::getId), Long.MAX_VALUE);
    }

    private Query(FirebaseFirestore firestore, String path, List<Predicate<Map<String, Object>>> filters,
                  Comparator<DocumentSnapshot> order, long limit) {
        mFirestore = firestore;
        mPath = path;
        mFilters = filters;
        mOrder = order;
        mLimit = limit;
    }

    /**
     * A null value matches no document, because the filter rejects any field read as null;
     * Firestore matches documents whose field is explicitly null. Dotted field paths are also
     * looked up as plain top-level keys here.
     */
    @NonNull
    public Query whereEqualTo(@NonNull String field, Object value) {
        return where(field, value, comparison -> comparison == 0);
    }

    @NonNull
    public Query whereGreaterThan(@NonNull String field, @NonNull Object value) {
        return where(field, value, comparison -> comparison > 0);
    }

    /**
     * A second orderBy replaces the earlier ordering and keeps only that ordering's field-exists
     * filter; Firestore sorts by each orderBy in turn.
     */
    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<Predicate<Map<String, Object>>> filters = new ArrayList<>(mFilters);
        filters.add(data -> data.containsKey(field));
        Comparator<DocumentSnapshot> order = Comparator.<DocumentSnapshot, Object>comparing(document -> document.mData.get(field), Query::compare)
                .thenComparing(DocumentSnapshot::getId);
        return new Query(mFirestore, mPath, filters, direction == Direction.DESCENDING ? order.reversed() : order, mLimit);
    }

    /**
     * A limit of zero gives no documents here, and a negative one makes run() throw
     * IndexOutOfBoundsException; Firestore rejects any limit that is not positive with
     * IllegalArgumentException.
     */
    @NonNull
    public Query limit(long limit) {
        return new Query(mFirestore, mPath, mFilters, mOrder, limit);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return mFirestore.listen(this::run, listener);
    }

    private Query where(String field, Object value, IntPredicate test) {
        List<Predicate<Map<String, Object>>> filters = new ArrayList<>(mFilters);
        filters.add(data -> {
            Object fieldValue = data.get(field);
            return fieldValue != null && rank(fieldValue) == rank(value) && test.test(compare(fieldValue, value));
        });
        return new Query(mFirestore, mPath, filters, mOrder, mLimit);
    }

    private QuerySnapshot run() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : mFirestore.mDocuments.entrySet()) {
            int slash = entry.getKey().lastIndexOf('/');
            if (slash > 0 && entry.getKey().substring(0, slash).equals(mPath)
                    && mFilters.stream().allMatch(filter -> filter.test(entry.getValue()))) {
                documents.add(new DocumentSnapshot(entry.getKey().substring(slash + 1), entry.getValue()));
            }
        }
        documents.sort(mOrder);
        return new QuerySnapshot(new ArrayList<>(documents.subList(0, (int) Math.min(mLimit, documents.size()))));
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    private static int compare(Object a, Object b) {
        if (rank(a) != rank(b)) {
            return Integer.compare(rank(a), rank(b));
        } else if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        } else if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
