// Compile stand-in for kotlin-reflect's (Name) -> Boolean name filter, a parameter type in ScopeAdapter / MemberScope.
package filters;

public interface NameFilter {
}
