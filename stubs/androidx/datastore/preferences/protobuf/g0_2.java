// Compile stand-in for androidx.datastore's protobuf Schema (c = writeTo), named by WrappedDelegate.writeGroup / writeMessage.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public interface g0_2 {
    void c(Object message, Object writer) throws IOException;
}
