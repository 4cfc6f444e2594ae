package unnamed;

/**
 * Listener that ZeusPluginController keeps for its Zeus kernel; its callers use no members.
 */
public interface ZeusListener {
}
