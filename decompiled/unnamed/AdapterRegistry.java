/*
 * Builds, once at class load, a shared IndexedAction from a map that registers this class and
 * ModelRecord with the same default converter.
 */
package unnamed;

public abstract class AdapterRegistry{
    public static final IndexedAction registry;
    static{
        ConverterMapBuilder builder = new ConverterMapBuilder();
        DefaultConverter converter=DefaultConverter.INSTANCE;
        builder.register(AdapterRegistry.class, converter);
        builder.register(ModelRecord.class,converter);
        registry = new IndexedAction(14, builder);
    }
}
