package unnamed;

import java.util.ArrayList;

/**
 * The mixer the sound sink plays from: it holds the playing streams. Its statics are the
 * renderer's texture source and brightness setting.
 */
public class SoundMixer {

	static TextureSource textureLoader;
	ArrayList<Object> streams = new ArrayList<>();

	/**
	 * Rebuilds the renderer's colour palette at the given brightness.
	 */
	static void applyBrightness(double brightness) {
		Rasterizer3D.setBrightness(brightness);
	}

	void removeStream(Object stream) {
		this.streams.remove(stream);
	}
}
