package unnamed;

/**
 * Holds a single list payload as given.
 */
public final class SchemaHolder {
  public final ImmutableList payload;

  public SchemaHolder(ImmutableList payload) {
    this.payload = payload;
  }
}
