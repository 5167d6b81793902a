package unnamed;

import java.awt.Component;

/**
 * An audio output: subclasses move blocks of 256 frames from samples (24-bit values, interleaved
 * when stereo) to a device. The blocks are mixed from mixer (none: silence).
 */
public abstract class AudioSink {

	static int sampleRate = -1170216006;
	static boolean stereo;
	static EventPumpThread pump;
	int[] samples = new int[512];
	SoundMixer mixer;

	/**
	 * Opens output slot id (0 music, 1 effects) for mixer: a Java Sound line when one opens, else
	 * the platform session's sound device; the shared pump thread then keeps it fed.
	 */
	static AudioSink create(TaskQueue queue, Component component, int id, SoundMixer mixer) {
		AudioSink sink;
		try {
			sink = new JavaSoundOutput();
			sink.configure(component);
			sink.open(4096);
		} catch (Throwable e) {
			if (queue.session == null) {
				queue.session = new Session();
			}
			NullAudioOutput output = new NullAudioOutput(queue, id);
			output.configure(component);
			output.open(4096);
			sink = output;
		}
		sink.mixer = mixer;
		if (pump == null) {
			pump = new EventPumpThread();
			pump.shell = queue;
			queue.queueThread(pump, 10, (byte) 0);
		}
		pump.tasks[id] = sink;
		return sink;
	}

	abstract void configure(Component component);

	abstract void open(int bufferSize) throws Exception;

	abstract void close();

	abstract int available();

	abstract void write();

	abstract void flush();

	/**
	 * Tops the device up to 2048 queued frames with mixed blocks; run by the pump thread and,
	 * while the login waits, by the game thread.
	 */
	final synchronized void update(int unused) {
		for (int queued = this.available(); queued < 2048; queued += 256) {
			java.util.Arrays.fill(this.samples, 0);
			if (this.mixer != null) {
				this.mixer.mix(this.samples, 256);
			}
			this.write();
		}
	}

	/**
	 * Returns the bytes of a stored file (null stays null), a copy when asked for one so the
	 * caller may change it.
	 */
	static byte[] getBytes(Object stored, boolean copy, int unused) {
		if (stored == null) {
			return null;
		}
		byte[] bytes = (byte[]) stored;
		return copy ? bytes.clone() : bytes;
	}
}
