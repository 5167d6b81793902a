package unnamed;

public class MusicLoader {

	/**
	 * The music task, once a tick: state 1 fades the playing track out (SessionManager.fadeOutMusic),
	 * state 2 hands the next track (GlobalState.bottomBar group trackGroup, file trackFile,
	 * volume selectedIndex, loop SlotReleaser.musicLoop) to the player once its group and the samples it names have loaded; a
	 * track the archive does not have plays nothing.
	 */
	static void step() {
		int state = GlobalState.frameCounter * 216145519;
		if (state == 1) {
			SessionManager.fadeOutMusic((byte) 0);
		} else if (state == 2) {
			IndexedArchive archive = GlobalState.bottomBar;
			int group = GlobalState.trackGroup * -853454469;
			byte[] track = archive.getFile(group, GlobalState.trackFile);
			if (track == null && group >= 0 && group < archive.fileData.length && archive.fileData[group] != null || track != null && !GlobalState.activeWidget.load(track)) {
				return;
			}
			GlobalState.activeWidget.play(track, GlobalState.selectedIndex * 1521159847, SlotReleaser.musicLoop);
			GlobalState.frameCounter = 0;
			GlobalState.bottomBar = null;
		}
	}

	/**
	 * The title track: group "title_music" of the music archive (nothing when it has none).
	 */
	static void playTitle() {
		try {
			SessionManager.loadNamedFile(CommandHandler.musicArchive, "title_music", "", 255, true, (byte) 0);
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Hands a track to the music task the same way SceneTile.playMusicTrack does.
	 */
	static void playTrack(IndexedArchive archive, int group, int file, int volume, boolean loop) {
		GlobalState.frameCounter = -438370161;
		GlobalState.bottomBar = archive;
		GlobalState.trackGroup = group * -534518349;
		GlobalState.trackFile = file;
		GlobalState.selectedIndex = volume * 1862121751;
		SlotReleaser.musicLoop = loop;
		StatBlock.count = 46493510;
	}
}
