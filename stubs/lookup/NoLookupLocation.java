// Compile stand-in for kotlin-reflect's NoLookupLocation, a parameter type in ScopeAdapter / MemberScope.
package lookup;

public abstract class NoLookupLocation {
}
