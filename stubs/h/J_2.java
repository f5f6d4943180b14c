// Compile stand-in for appcompat's SubMenuBuilder (A = its MenuItemImpl), named by WrappedDelegate.
package h;

public abstract class J_2 extends o_2 {
    public r_2 A;
}
