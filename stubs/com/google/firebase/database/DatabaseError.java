// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database).
package com.google.firebase.database;

public class DatabaseError {
    /**
     * Carries no code, unlike the library's getCode().
     */
    private final Throwable cause;

    DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    public String getMessage() {
        return cause.getMessage();
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + cause, cause);
    }
}
