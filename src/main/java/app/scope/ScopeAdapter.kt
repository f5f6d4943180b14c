/*
 * Forwards every MemberScope query to whatever getWorkerScope returns, calling it again on each
 * query. The classifier lookup and the three name-set getters are final, while variable, function
 * and descriptor lookups stay open for subclasses to override. getUnwrappedScope walks through
 * nested adapters to reach the innermost scope.
 */
package app.scope

import descriptors.Classifier
import filters.NameFilter
import lookup.NoLookupLocation
import names.Name

abstract class ScopeAdapter : MemberScope {
    abstract fun getWorkerScope(): MemberScope

    final override fun getContributedClassifier(name: Name, location: NoLookupLocation): Classifier? =
        getWorkerScope().getContributedClassifier(name, location)

    override fun getContributedVariables(name: Name, location: NoLookupLocation): Collection<*> =
        getWorkerScope().getContributedVariables(name, location)

    override fun getContributedFunctions(name: Name, location: NoLookupLocation): Collection<*> =
        getWorkerScope().getContributedFunctions(name, location)

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: NameFilter
    ): Collection<*> = getWorkerScope().getContributedDescriptors(kindFilter, nameFilter)

    final override fun getFunctionNames(): Set<Name> = getWorkerScope().getFunctionNames()

    final override fun getVariableNames(): Set<Name> = getWorkerScope().getVariableNames()

    final override fun getClassifierNames(): Set<Name> = getWorkerScope().getClassifierNames()

    fun getUnwrappedScope(): MemberScope {
        val workerScope = getWorkerScope()
        // Recurses while the worker is itself an adapter: if A wraps B and B wraps plain scope C,
        // A.getUnwrappedScope() returns C. The chain must end in a non-adapter scope, or the
        // recursion never stops.
        return if (workerScope is ScopeAdapter) workerScope.getUnwrappedScope() else workerScope
    }
}
