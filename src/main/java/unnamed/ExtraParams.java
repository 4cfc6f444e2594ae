/*
 * Wraps a single raw HashMap of extra parameters, created empty and exposed directly.
 */
package unnamed;

import java.util.HashMap;

public final class ExtraParams {
   public HashMap params = new HashMap();
}
