package unnamed;

import java.awt.Component;

/**
 * An audio output: subclasses move blocks of 256 frames from samples (24-bit values, interleaved
 * when stereo) to a device.
 */
public abstract class AudioSink {

	static int sampleRate = -1170216006;
	static boolean stereo;
	int[] samples = new int[512];

	abstract void configure(Component component);

	abstract void open(int bufferSize) throws Exception;

	abstract void close();

	abstract int available();

	abstract void write();

	abstract void flush();

	/**
	 * One tick of the output thread: when fewer than 512 frames are queued, another block is
	 * written. No stream source is in the tree, so the blocks are silence.
	 */
	final void update(int unused) {
		if (this.available() < 512) {
			java.util.Arrays.fill(this.samples, 0);
			this.write();
		}
	}

	/**
	 * Returns the bytes of a stored file (null stays null), a copy when asked for one so the
	 * caller may change it.
	 */
	static byte[] decompress(Object stored, boolean copy, int unused) {
		if (stored == null) {
			return null;
		}
		byte[] bytes = (byte[]) stored;
		return copy ? bytes.clone() : bytes;
	}
}
