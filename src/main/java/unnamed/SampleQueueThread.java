package unnamed;

public class SampleQueueThread {

	/**
	 * Target mask of the selected spell: 1 ground item, 2 NPC, 4 location, 8 player.
	 */
	static int count;
	/**
	 * Reader of the world list; set while the list is being fetched.
	 */
	static ResourceReader soundSource;
	static SoundMixer soundSink;
}
