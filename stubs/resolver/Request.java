// Compile stand-in for the argument type ForwardingResolver passes through (a library type).
package resolver;

public interface Request {
}
