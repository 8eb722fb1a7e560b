// Stand-in for the app's own server, doing only what the app waits on: the Firestore copies of companies and invoices, and refusing USER_IAP licence jobs.
package server;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppServerStandIn {

    public static void start(DatabaseReference root) {
        CollectionReference companies = FirebaseFirestore.getInstance().collection("companies");
        root.child("companies").addChildEventListener(new Mirror(companies, false));

        Set<String> companiesWithInvoices = new HashSet<>();
        root.child("invoices").addChildEventListener(new ChildAdded() {
            @Override
            public void onChildAdded(DataSnapshot company, String previousChildName) {
                if (companiesWithInvoices.add(company.getKey())) {
                    root.child("invoices").child(company.getKey()).addChildEventListener(
                            new Mirror(companies.document(company.getKey()).collection("invoices"), true));
                }
            }
        });

        root.child("calculation_queue").addChildEventListener(new ChildAdded() {
            @Override
            public void onChildAdded(DataSnapshot job, String previousChildName) {
                if ("USER_IAP".equals(job.child("job_type").getValue())) {
                    Map<String, Object> answer = new HashMap<>();
                    answer.put("users/" + job.child("entity_id").getValue() + "/needs_android_iap", true);
                    answer.put("calculation_queue/" + job.getKey(), null);
                    root.updateChildren(answer);
                }
            }
        });
    }

    private static class Mirror implements ChildEventListener {
        private final CollectionReference mCollection;
        private final boolean mStampGeneration;

        Mirror(CollectionReference collection, boolean stampGeneration) {
            mCollection = collection;
            mStampGeneration = stampGeneration;
        }

        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            copy(snapshot);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            copy(snapshot);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            mCollection.document(snapshot.getKey()).delete();
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }

        @SuppressWarnings("unchecked")
        private void copy(DataSnapshot snapshot) {
            Map<String, Object> data = new HashMap<>((Map<String, Object>) snapshot.getValue());
            if (mStampGeneration) {
                data.put("output_generation_epoch", System.currentTimeMillis());
            }
            mCollection.document(snapshot.getKey()).set(data);
        }
    }

    private abstract static class ChildAdded implements ChildEventListener {
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    }
}
