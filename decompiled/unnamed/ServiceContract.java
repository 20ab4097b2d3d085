/*
 * Marker interface extending IInterface that adds no methods.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceContract extends IInterface {}
