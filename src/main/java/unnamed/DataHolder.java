/*
 * Wraps one AppContext in a public, mutable field so it can be passed around.
 */
package unnamed;

public final class DataHolder {
	public AppContext data;
	public DataHolder(AppContext appcontext) {
		data = appcontext;
	}
}
