/*
 * Value object holding two byte blobs, compared, hashed and printed by array contents rather than
 * by identity.
 */
package unnamed;

import java.util.Arrays;

public final class ExperimentIds extends ExperimentIdsBase {

  public final byte[] clearBlob;
  public final byte[] encryptedBlob;

  public ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
    this.clearBlob = clearBlob;
    this.encryptedBlob = encryptedBlob;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ExperimentIdsBase)) {
      return false;
    } else {
      ExperimentIdsBase other = (ExperimentIdsBase) o;
      // The cast to ExperimentIds means an ExperimentIdsBase of another subtype throws
      // ClassCastException here.
      byte[] otherClear = ((ExperimentIds) other).clearBlob;
      // Both blobs must match by content; Arrays.equals treats two null arrays as equal, so null
      // blobs on both sides still count as a match.
      boolean equal = Arrays.equals(this.clearBlob, otherClear);
      if (equal) {
        byte[] otherEncrypted;
        otherEncrypted = ((ExperimentIds) other).encryptedBlob;
        equal = Arrays.equals(this.encryptedBlob, otherEncrypted);
        if (!equal) return false;
      } else {
        return false;
      }
      return true;
    }
  }

  @Override
  public final int hashCode() {
    // Mixes both content hashes with the multiplier 1000003: h = (hash(clear) ^ 1000003) *
    // 1000003, then XOR hash(encrypted), so objects that compare equal also hash equally.
    int h = (Arrays.hashCode(clearBlob) ^ 1000003) * 1000003;
    h ^= Arrays.hashCode(encryptedBlob);
    return h;
  }

  @Override
  public final String toString() {
    // Prints the blobs as decimal byte lists, for example clearBlob=[1, 2].
    return "ExperimentIds{clearBlob=" + Arrays.toString(clearBlob) + ", encryptedBlob=" + Arrays.toString(encryptedBlob) + "}";
  }
}
