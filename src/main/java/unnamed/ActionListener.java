/*
 * Declares no methods of its own; it only extends BaseListener as a separate listener type.
 */
package unnamed;

public interface ActionListener extends BaseListener {
}
