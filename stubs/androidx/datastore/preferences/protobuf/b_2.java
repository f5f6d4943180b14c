// Compile stand-in for androidx.datastore's protobuf AbstractMessageLite (datastore is not in the build), named by WrappedDelegate.writeGroup / writeMessage.
package androidx.datastore.preferences.protobuf;

public abstract class b_2 {
}
