// Stand-in for the Firebase Realtime Database's DataSnapshot: an immutable copy of one node of the tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
                children.add(new DataSnapshot(e.getValue()));
        return children;
    }

    @SuppressWarnings("unchecked")
    public DataSnapshot child(String path) {
        Object node = value;
        for (String k : DatabaseReference.keys(path))
            node = node instanceof Map ? ((Map<String, Object>) node).get(k) : null;
        return new DataSnapshot(node);
    }

    /** The leaf value, a Map for a node with children, or null when there is nothing here. */
    public Object getValue() {
        // Numbers come back as stored; Firebase returns them as Long or Double.
        return FirebaseDatabase.copy(value);
    }
}
