// Stand-in for Firebase Authentication's AuthCredential: an e-mail and password to link to a user.
package com.google.firebase.auth;

public class AuthCredential {
    final String mEmail;
    final String mPassword;

    AuthCredential(String email, String password) {
        mEmail = email;
        mPassword = password;
    }
}
