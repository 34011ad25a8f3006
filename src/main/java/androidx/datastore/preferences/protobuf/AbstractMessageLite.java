package androidx.datastore.preferences.protobuf;

/** The base of generated messages; a schema writes their fields. */
public abstract class AbstractMessageLite {
}
