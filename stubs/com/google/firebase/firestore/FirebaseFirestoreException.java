// Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a snapshot listener may receive (the stand-in store raises none).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
