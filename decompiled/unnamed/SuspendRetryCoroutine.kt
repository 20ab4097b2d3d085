/*
 * Invoking it casts the scope to DefaultExecutionScope and returns the stored action applied to
 * its target.
 */
package unnamed

class SuspendRetryCoroutine(
    private val action: (Any?) -> Any?,
    private val policy: RetryPolicy,
    private val dispatchOnly: Boolean
) {

    suspend operator fun invoke(scope: ExecutionScope): Any? {
        return action.invoke((scope as DefaultExecutionScope).getTarget())
    }

}
