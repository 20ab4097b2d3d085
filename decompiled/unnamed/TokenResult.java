/*
 * Immutable token result with value equality over the token, expiry time and response code.
 */
package unnamed;

public final class TokenResult {
  public final String token;
  public final long tokenExpirationTimestamp;
  public final int responseCode;

  public TokenResult(int responseCode, long tokenExpirationTimestamp, String token) {
    this.token = token;
    this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    this.responseCode = responseCode;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenResult) {
      TokenResult another = (TokenResult) o;
      // Null tokens compare equal to each other. Response code 0 matches only 0, and other codes
      // are compared through Analytics.enumEquals.
      return (this.token == null ? another.token == null : token.equals(another.token))
          && this.tokenExpirationTimestamp == another.tokenExpirationTimestamp
          && (this.responseCode == 0 ? another.responseCode == 0 : Analytics.enumEquals(this.responseCode, another.responseCode));
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    int h = 1000003;
    h = (h ^ (token == null ? 0 : token.hashCode())) * 1000003;
    // Folds the 64-bit expiry into 32 bits by XOR-ing its two halves, as Long.hashCode does.
    h = (h ^ (int) ((tokenExpirationTimestamp >>> 32) ^ tokenExpirationTimestamp)) * 1000003;
    h =
        (h ^
            (responseCode == 0 ? 0 : Analytics.enumHashCode(responseCode)));
    return h;
  }

  @Override
  public final String toString() {
    // Codes 1, 2 and 3 print as OK, BAD_CONFIG and AUTH_ERROR; any other code prints as null.
    return "TokenResult{"
        + "token=" + token + ", "
        + "tokenExpirationTimestamp=" + tokenExpirationTimestamp + ", "
        + "responseCode=" + (responseCode != 1 ? (responseCode != 2 ? (responseCode != 3 ? "null" : "AUTH_ERROR") : "BAD_CONFIG") : "OK")
        + "}";
  }

}
