/*
 * Declares a sink that reports being enabled, takes rules and logs entries.
 */
package unnamed;

public interface MessageSink {
    boolean isEnabled();

    void addRules(WorkSpecRecord... rules);

    void log(String logEntry);

}
