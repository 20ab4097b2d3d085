/*
 * Decides whether a blocking rule applies to this process. It returns false when no registered
 * app's rule evaluates true, or when the rule set reads as disabled. Otherwise it passes only if
 * the process's fixed random draw is at most the rule set's clamped value.
 */
package unnamed

class BlockingRuleEvaluator(
    val store: RuleStore,
    val policy: RulePolicy,
    val ruleSet: FractionPair,
    val clock: Clock,
    val flow: RuleFlow
) {

    companion object {

        const val ZERO_VALUE = 0

        // Drawn once per process and compared against the rule set's value
        @JvmField
        val randomThreshold = Math.random()

        suspend fun evaluateBlockingRule(evaluator: BlockingRuleEvaluator): Boolean {
            val ruleSet = evaluator.ruleSet
            if (AppRegistry.getApps().values.none { it.rule.evaluate() }) return false
            ruleSet.runSequentially()
            // The primary value wins, then the secondary, and true if both are null. For example,
            // a draw of 0.25 passes against a clamped value of 0.3, while a draw of 0.4 does not.
            val enabled = ruleSet.primary.read() ?: ruleSet.secondary.read() ?: true
            if (!enabled) return false
            return randomThreshold <= ruleSet.clampedValue()
        }

    }

}
