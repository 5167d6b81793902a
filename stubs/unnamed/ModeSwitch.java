// Stand-in for the music synthesizer's player (GlobalState.activeWidget): no synthesizer is in the
// tree, so it renders nothing; it keeps the track handed to it (MusicLoader.step), whether it
// loops, the volume and whether a track is playing, which the music fade (SessionManager.logout)
// and the volume setting (LocDefinition.setLoop) read and change.
package unnamed;

public class ModeSwitch {

	byte[] track;
	boolean loop;
	int volume = 256;
	boolean playing;

	void play(byte[] track, int volume, boolean loop) {
		this.track = track;
		this.volume = volume;
		this.loop = loop;
		this.playing = track != null;
	}

	int pendingCount(byte unused) {
		return this.volume;
	}

	boolean hasPending(byte unused) {
		return this.playing;
	}

	void removeOldest(int volume, byte unused) {
		this.volume = volume;
	}

	void setVolume(int volume) {
		this.volume = volume;
	}

	void clearPending(byte unused) {
		this.playing = false;
	}

	void resetQueue(int unused) {
		this.playing = false;
		this.track = null;
	}

	void release(byte unused) {
		this.playing = false;
	}
}
