// Compile stand-in for the library callback interface ForwardingResolver implements (process = its one method).
package resolver;

public interface Resolver {
    Object process(Request request);
}
