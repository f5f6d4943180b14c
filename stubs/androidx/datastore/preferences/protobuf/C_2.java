// Stand-in for androidx.datastore's protobuf Internal (a = checkNotNull), called by WrappedDelegate(CodedOutputStream).
package androidx.datastore.preferences.protobuf;

public final class C_2 {
    public static Object a(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
