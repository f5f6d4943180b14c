// Compile stand-in for kotlin-reflect's Name, a parameter type in ScopeAdapter / MemberScope.
package names;

public abstract class Name {
}
