/*
 * Exposes a static byte flag, which starts at 1, through a read-only getter.
 */
package unnamed;

public final class FlagHolder {
    
    private static byte flag = 1;
    
    public static byte getFlag() {
        return flag;
    }
}
