/*
 * Lookup contract returning instances, providers, factories, loaders and binding sets, keyed
 * either by Class or by Dependency.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator {

  public abstract Object getInstance ( Class type);
  
  public abstract Set getBindings ( Dependency dependency);
  
  public abstract Provider getProvider ( Class type);
  
  public abstract Loader getLoader ( Dependency dependency);
  
  public abstract Provider getFactory ( Dependency dependency );
  public abstract Object getInstanceFor ( Dependency dependency );
}
