// Compile stand-in for Glide's ByteArrayLoader.Converter (a = getDataClass, i = convert), implemented by WrappedDelegate.
package B0;

public interface e_2 {
    Class a();

    Object i(byte[] bytes);
}
