// Stand-in for Google Play services' task implementation, under the name CUActivityMain uses (see async.AsyncOperationImpl).
package tasks;

/** async.AsyncOperationImpl under another name. */
public class TaskImpl extends async.AsyncOperationImpl {
}
