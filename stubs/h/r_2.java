// Compile stand-in for appcompat's MenuItemImpl (a = the item id, its private mId), named by WrappedDelegate.
package h;

public abstract class r_2 {
    public int a;
}
