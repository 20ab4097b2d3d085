/*
 * Resolves a Source to a Match; accepts and rejects test Candidates separately.
 */
package unnamed;

public interface PredicateResolver {
  
  public abstract Match resolve(Source source);
  
  public abstract boolean accepts(Candidate candidate);
  
  public abstract boolean rejects(Candidate candidate);
}
