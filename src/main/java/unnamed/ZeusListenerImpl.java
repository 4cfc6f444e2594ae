/*
 * Implements ZeusListener without adding members of its own.
 */
package unnamed;

public final class ZeusListenerImpl implements ZeusListener {
}
