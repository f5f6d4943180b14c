// Compile stand-in for Material's text field dropdown end icon delegate (u = toggle dropdown), used by ViewClickListener kind 3.
package e2;

public abstract class k_2 {
    public abstract void u();
}
