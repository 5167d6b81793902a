package unnamed;

import java.util.ArrayList;

/**
 * The mixer a sound sink plays from: it holds the playing streams (the game thread adds and
 * removes them, the output thread mixes). Its statics are the renderer's texture source and
 * brightness setting.
 */
public class SoundMixer {

	static TextureSource textureLoader;
	ArrayList<PcmStream> streams = new ArrayList<>();

	/**
	 * Rebuilds the renderer's colour palette at the given brightness.
	 */
	static void applyBrightness(double brightness) {
		Rasterizer3D.setBrightness(brightness);
	}

	synchronized void addStream(PcmStream stream) {
		this.streams.add(stream);
	}

	synchronized void removeStream(Object stream) {
		this.streams.remove(stream);
	}

	/**
	 * Adds count samples of every stream to samples, dropping the streams that have ended.
	 */
	synchronized void mix(int[] samples, int count) {
		for (int i = this.streams.size() - 1; i >= 0; i--) {
			if (!this.streams.get(i).mix(samples, count)) {
				this.streams.remove(i);
			}
		}
	}
}
