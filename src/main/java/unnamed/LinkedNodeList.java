package unnamed;

/**
 * An ambient sound emitter of a location (AmbientSounds.add) with the sound streams playing
 * for it.
 */
public class LinkedNodeList extends LinkedNode {

	static LinkedTileList instances = new LinkedTileList();

	int plane;
	int x;
	int y;
	int maxX;
	int maxY;
	LocationDefinition target;
	LocationDefinition location;
	Object stream;
	Object altStream;
	/** Ticks until the next of the location's random sounds (SoundSystem.updateAreaSounds). */
	int delay;

	/**
	 * The location's variant may have changed: its streams are dropped and started again for the
	 * new variant.
	 */
	void invalidate(byte unused) {
		if (stream != null) {
			SampleQueueThread.soundSink.removeStream(stream);
			stream = null;
		}
		if (altStream != null) {
			SampleQueueThread.soundSink.removeStream(altStream);
			altStream = null;
		}
	}
}
