/*
 * Groups an int index, a Kind and a String label in final public fields.
 */
package unnamed;

public final class TaggedValue {
  public final int index;
  public final Kind kind;
  public final String label;
  public TaggedValue(int index, Kind kind, String label) {
    this.index = index;
    this.kind = kind;
    this.label = label;
  }
}
