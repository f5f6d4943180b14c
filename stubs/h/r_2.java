// Compile stand-in for appcompat's MenuItemImpl (a = the item id, its private mId), named by WrappedDelegate.
// Kept: the id is MenuItemImpl's private mId.
package h;

public abstract class r_2 {
    public int a;
}
