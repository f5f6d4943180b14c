// Compile stand-in for androidx.datastore's protobuf CodedOutputStream (c = its wrapper; J/L/N/P/R/T/X/Y/a0 = writeBool/Bytes/Fixed32/Fixed64/Int32/Message/Tag/UInt32/UInt64), wrapped by WrappedDelegate(12).
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public abstract class q_2 {
    public Object c;

    public abstract void J(int fieldNumber, boolean value) throws IOException;

    public abstract void L(int fieldNumber, j_2 value) throws IOException;

    public abstract void N(int fieldNumber, int value) throws IOException;

    public abstract void P(int fieldNumber, long value) throws IOException;

    public abstract void R(int fieldNumber, int value) throws IOException;

    public abstract void T(int fieldNumber, b_2 value, g0_2 schema) throws IOException;

    public abstract void X(int fieldNumber, int wireType) throws IOException;

    public abstract void Y(int fieldNumber, int value) throws IOException;

    public abstract void a0(int fieldNumber, long value) throws IOException;
}
