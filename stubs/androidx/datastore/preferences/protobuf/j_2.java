// Compile stand-in for androidx.datastore's protobuf ByteString (datastore is not in the build), named by WrappedDelegate.writeBytes.
package androidx.datastore.preferences.protobuf;

public abstract class j_2 {
}
