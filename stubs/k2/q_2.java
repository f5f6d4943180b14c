// Compile stand-in for Firebase components' LazySet (a = providers not yet processed, b = processed values), used by DispatchRunnable(5).
package k2;

import java.util.Set;

public abstract class q_2 {
    public Set a;
    public Set b;
}
