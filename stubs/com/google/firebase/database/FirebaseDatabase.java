// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database): an in-memory tree of
// maps and leaf values; listeners get a node's snapshot when added and after every change at or below it,
// posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root = newNode();
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Called by FirebaseApp when a new process (application) starts. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Children ordered as Firebase orders keys: integer keys numerically first, then the rest by name. */
    static Map<String, Object> newNode() {
        return new TreeMap<>((a, b) -> {
            // Only keys of up to nine digits sort as integers; Firebase takes any 32-bit integer.
            boolean ia = a.matches("-?\\d{1,9}"), ib = b.matches("-?\\d{1,9}");
            if (ia && ib) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            return ia != ib ? (ia ? -1 : 1) : a.compareTo(b);
        });
    }

    @SuppressWarnings("unchecked")
    synchronized Object get(String path) {
        Object node = root;
        for (String key : DatabaseReference.keys(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        List<String> keys = DatabaseReference.keys(path);
        Map<String, Object> node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            Object child = node.get(key);
            if (!(child instanceof Map)) node.put(key, child = newNode());
            node = (Map<String, Object>) child;
        }
        Object copy = copy(value);
        if (copy == null) node.remove(keys.get(keys.size() - 1));
        else node.put(keys.get(keys.size() - 1), copy);
        for (Object[] l : listeners) {
            String at = (String) l[0];
            // Fires even when the value is unchanged; Firebase raises no event then.
            if (path.equals(at) || path.startsWith(at + "/") || at.startsWith(path + "/") || at.isEmpty())
                deliver(at, (ValueEventListener) l[1]);
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    private void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(copy(get(path)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Deep copy of maps, so snapshots and the tree never share nodes; empty maps count as no value. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> node = newNode();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) node.put(e.getKey(), child);
        }
        return node.isEmpty() ? null : node;
    }
}
