/*
 * Mutable holder for one int value, usable wherever a CategoryItem is expected.
 */
package unnamed;

public class ValueHolder implements CategoryItem {
	public int value = 0;
	
	public ValueHolder(int value) {
		this.value = value;
	}
}
