// Stand-in for the music synthesizer's player (GlobalState.activeWidget): no synthesizer is in the
// tree. A track here is a list of unsigned-short sample ids of the sample archive; the stand-in
// plays those samples together through its mixer (the music output, ColorHsl.sink), looping when
// the track loops. It keeps the volume and whether a track is playing, which the music fade
// (SessionManager.fadeOutMusic) and the volume setting (LocDefinition.setMusicVolume) read and change.
package unnamed;

public class ModeSwitch {

	SoundMixer mixer = new SoundMixer();
	Chunk[] samples;
	byte[] track;
	boolean loop;
	int volume = 256;
	boolean playing;

	/**
	 * Loads the track's samples through the sample cache; false while one is not loaded yet. A
	 * sample the archive does not have is left out.
	 */
	boolean load(byte[] track) {
		this.samples = new Chunk[track.length / 2];
		for (int i = 0; i < this.samples.length; i++) {
			try {
				this.samples[i] = SoundSystem.sampleCache.loadRegionFallback((track[2 * i] & 255) << 8 | track[2 * i + 1] & 255, null, (byte) 0);
				if (this.samples[i] == null) {
					return false;
				}
			} catch (RuntimeException e) {
			}
		}
		return true;
	}

	void play(byte[] track, int volume, boolean loop) {
		this.stop((byte) 0);
		this.track = track;
		this.volume = volume;
		this.loop = loop;
		this.playing = track != null;
		for (int i = 0; track != null && i < this.samples.length; i++) {
			if (this.samples[i] != null) {
				this.mixer.addStream(new PcmStream(this.samples[i], volume / 2, loop ? -1 : 1));
			}
		}
	}

	int getVolume(byte unused) {
		return this.volume;
	}

	boolean isPlaying(byte unused) {
		return this.playing;
	}

	void fadeTo(int volume, byte unused) {
		this.setVolume(volume);
	}

	void setVolume(int volume) {
		this.volume = volume;
		synchronized (this.mixer) {
			for (PcmStream stream : this.mixer.streams) {
				stream.volume = volume / 2;
			}
		}
	}

	void stop(byte unused) {
		this.playing = false;
		synchronized (this.mixer) {
			this.mixer.streams.clear();
		}
	}

	void clearTrack(int unused) {
		this.playing = false;
		this.track = null;
	}

	void release(byte unused) {
		this.stop(unused);
	}
}
