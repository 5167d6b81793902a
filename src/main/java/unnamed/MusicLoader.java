package unnamed;

public class MusicLoader {

	/**
	 * Hands a track to the music task the same way SceneTile.setSelectedTile does.
	 */
	static void playTrack(IndexedArchive archive, int group, int file, int volume, boolean loop) {
		GlobalState.frameCounter = -438370161;
		GlobalState.bottomBar = archive;
		GlobalState.screenHeight = group * -534518349;
		GlobalState.screenWidth = file;
		GlobalState.selectedIndex = volume * 1862121751;
		SlotReleaser.loaded = loop;
		StatBlock.count = 46493510;
	}
}
