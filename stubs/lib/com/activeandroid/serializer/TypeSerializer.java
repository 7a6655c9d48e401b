// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid.serializer;

/** Turns a field type that SQLite cannot hold into one it can (String, Long, ...), and back. */
public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
