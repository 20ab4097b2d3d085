/*
 * Serves as a three-argument suspending error handler: given a collector and the thrown cause, it
 * emits a LoadResult built from the repository cache's lookup instead of failing. invoke makes a
 * fresh instance per call, copies the collector and cause into fields, then runs invokeSuspend.
 * There, label tracks progress: 0 starts the emit, and 1 means a suspended emit has resumed.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ErrorRecoveryLambda(
    @JvmField val outer: DataRepository,
    completion: CompletionHandle?
) : PurchasesCallback,
    SuspendLambdaBase(3, completion) {

    @JvmField
    var label: Int = 0

    @JvmField
    var collector: ItemCollector? = null

    @JvmField
    var cause: Throwable? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val collector = p1 as ItemCollector?
        val cause = p2 as Throwable?
        val completion = p3 as CompletionHandle?

        val lambda = ErrorRecoveryLambda(outer, completion)
        lambda.collector = collector
        lambda.cause = cause

        return lambda.invokeSuspend(Unit)
    }

    override fun invokeSuspend(value: Any?): Any? {
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(value)
                val collector = this.collector
                val cause = this.cause

                // Emit a fallback result built from the cached value
                val fallback = LoadResult(outer.cache.lookup(null), null, null)
                cause!!.message

                this.collector = null
                // Set before emit so that a resume after suspension enters branch 1 and does not
                // emit a second time.
                label = 1

                val result = collector!!.emit(fallback, this)
                if (result === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultChecks.throwOnFailure(value)
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
