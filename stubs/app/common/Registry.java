// Compile stand-in for the kotlin-reflect companion object app.severity.SeverityHolder keeps (no member of it is used).
package app.common;

public final class Registry {
    public Registry() {
    }
}
