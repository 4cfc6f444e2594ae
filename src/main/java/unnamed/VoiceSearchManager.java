/*
 * Lazily created, unsynchronized singleton whose only state is a public WeatherListCallback field.
 */
package unnamed;

public final class VoiceSearchManager {

	private static VoiceSearchManager instance;
	
	private VoiceSearchManager() {
	}
	
	public static VoiceSearchManager getInstance() {
		if(instance == null) {
			instance = new VoiceSearchManager();
		}
		return instance;
	}
	
	public WeatherListCallback listener;
}
