// Compile stand-in for kotlin-reflect's ClassifierDescriptor, returned by ScopeAdapter.getContributedClassifier.
package descriptors;

public interface Classifier {
}
