// Compile stand-in for kotlin-reflect's DescriptorKindFilter, a parameter type in ScopeAdapter / MemberScope.
package app.scope;

public abstract class DescriptorKindFilter {
}
