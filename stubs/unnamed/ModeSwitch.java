// Stand-in for the music synthesizer's player (GlobalState.activeWidget): no MIDI synth is in the
// tree, so it plays nothing; it keeps the volume and whether a track is playing, which the music
// fade (SessionManager.logout) and the volume setting read and change.
package unnamed;

public class ModeSwitch {

	int volume = 256;
	boolean playing;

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
	}

	void release(byte unused) {
		this.playing = false;
	}
}
