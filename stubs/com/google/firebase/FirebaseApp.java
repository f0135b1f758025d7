// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common): initializeApp(Context) as
// Application calls it. One app per process: a new application object (a new process) starts an empty database.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FirebaseApp(app);
            FirebaseDatabase.reset();
        }
        return instance;
    }
}
