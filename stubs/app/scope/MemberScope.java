// Compile stand-in for kotlin-reflect's MemberScope, the interface app.scope.ScopeAdapter (AbstractScopeAdapter) implements.
package app.scope;

import descriptors.Classifier;
import filters.NameFilter;
import lookup.NoLookupLocation;
import names.Name;

import java.util.Collection;
import java.util.Set;

public interface MemberScope {
    Classifier getContributedClassifier(Name name, NoLookupLocation location);

    Collection<?> getContributedVariables(Name name, NoLookupLocation location);

    Collection<?> getContributedFunctions(Name name, NoLookupLocation location);

    Collection<?> getContributedDescriptors(DescriptorKindFilter kindFilter, NameFilter nameFilter);

    Set<Name> getFunctionNames();

    Set<Name> getVariableNames();

    Set<Name> getClassifierNames();
}
