// Compile stand-in for the executor SerialExecutor wraps (a library's Executor implementation).
package app.ui.compat;

import java.util.concurrent.Executor;

public interface S_2 extends Executor {
}
