/*
 * Process-wide provider whose value comes from a LazyInit built around a fresh ValueBox; prefetch
 * only calls get on the shared instance.
 */
package unnamed;

public final class LazyHolder implements Provider {

  public static final LazyHolder INSTANCE = new LazyHolder();

  public final LazyInit lazyValue;


  public LazyHolder() {
    ValueBox instanceHolder = new ValueBox();
    lazyValue = new LazyInit(instanceHolder);
  }

  public static void prefetch(){
    INSTANCE.get();
  }

  @Override
  public final ValueBox get() {
    return (ValueBox) lazyValue.value;
  }
}
