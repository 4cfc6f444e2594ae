/*
 * Plain holder pairing a label with an integer type; nothing is validated.
 */
package unnamed;

public final class HomeItemInfo {
    public String label;
    public int type;
}
