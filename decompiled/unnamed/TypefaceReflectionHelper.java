/*
 * Creates a Typeface from one font-family object by reflectively calling Typeface's
 * createFromFamiliesWithDefault, passing the family in a one-element array, the name sans-serif
 * and two -1 ints. Reflection failures are rethrown unchecked.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceReflectionHelper extends TypefaceFamilyHelper {
    @Override
    public final Typeface createFromFamily(Object family) {
        try {
            Object families = Array.newInstance(this.componentType, 1);
            Array.set(families, 0, family);
            return (Typeface) this.factoryMethod.invoke(null, families, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method findFamilyFactoryMethod(Class cls) throws NoSuchMethodException {
        // The parameter type is an array of cls; setAccessible lets the reflective call through
        // even though the method is not public.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance((Class<?>) cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        method.setAccessible(true);
        return method;
    }
}
