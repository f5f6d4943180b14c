// Compile stand-in for the library function type ForwardingResolver wraps (apply = invoke).
package filter;

public interface NameFilter {
    Object apply(resolver.Request request);
}
