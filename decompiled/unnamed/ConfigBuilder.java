/*
 * Collects configuration fields and builds a Config once the required ones are present.
 */
package unnamed;

import java.util.List;

public final class ConfigBuilder {
  public ExecutionConfig execution;
  public List items;

  public List extras;

  public Boolean enabled;

  public Policy policy;

  public List tags;

  public int uiOrientation;

  // Bit 0 marks uiOrientation as set.
  public byte flags;


  /**
   * Succeeds only when execution is non-null and flags equals exactly 1. Otherwise it logs the
   * missing names and returns null; for example, execution set but uiOrientation never marked logs
   * " uiOrientation".
   */
  public final Config build() {
    if (flags == 1 && execution != null) {
      return new Config(execution, items, extras, enabled, policy, tags, uiOrientation);
    }
    StringBuilder msg = new StringBuilder();
    if (execution == null) {
      msg.append(" execution");
    }
    if ((flags & 1) == 0) {
      msg.append(" uiOrientation");
    }
    Logger.error(Analytics.concat("Missing required properties:", msg));
    return null;
  }
}
