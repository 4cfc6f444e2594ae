/*
 * Callbacks for a selected engine name, alone or with its image data.
 */
package unnamed;

public interface EngineListener {
	void onEngineSelected(String s);

	void onEngineItemSelected(String s, SearchImageData searchImageData);
}
