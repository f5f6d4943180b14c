/*
 * Adapts a NameFilter to the Resolver interface: process hands each request to the delegate's
 * apply and returns whatever apply returns, unchanged.
 */
package app.callbacks;

import filter.NameFilter;
import resolver.Request;
import resolver.Resolver;

public final class ForwardingResolver implements Resolver {
    public final NameFilter delegate;

    public ForwardingResolver(NameFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object process(Request request) {
        return this.delegate.apply(request);
    }
}
