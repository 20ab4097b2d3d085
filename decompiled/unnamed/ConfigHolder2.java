package unnamed;

public final class ConfigHolder2 {
  public final Config config;
  public ConfigHolder2(Config config) {
    this.config = config;
  }
}
