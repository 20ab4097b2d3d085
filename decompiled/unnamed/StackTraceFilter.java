/*
 * Single-method contract turning a stack trace array into another array.
 */
package unnamed;

public interface StackTraceFilter {
  
  public abstract StackTraceElement[] filter(StackTraceElement[] stackTrace);  
}
