/*
 * Wraps a single Config reference, set once at construction.
 */
package unnamed;

public final class ConfigContainer {
  public final Config config;
  public ConfigContainer(Config config) {
    this.config = config;
  }
}
