// Stand-in for the Firebase Realtime Database's DatabaseError (the in-memory stand-in never cancels a listener).
package com.google.firebase.database;

public class DatabaseError {
}
