/*
 * Enumerates the two core kinds, TYPE_SYS and TYPE_ZEUS, with no extra state.
 */
package unnamed;

public enum CoreType{
	TYPE_SYS, 
	TYPE_ZEUS;
}
