// Stand-in for the sound device behind the platform session (the channel calls NullAudioOutput
// makes): nothing is played; each channel keeps a queue of written frames that drains at the
// configured rate, and counts the non-silent samples written to it.
package unnamed;

import java.awt.Component;
import java.util.HashMap;

public class SoundDevice {

	int rate = 22050;
	boolean stereo;
	HashMap<Integer, long[]> channels = new HashMap<>();

	/**
	 * Queue state of a channel: frames queued, the time they were counted, the buffer size and the
	 * non-silent samples written.
	 */
	synchronized long[] channel(int id) {
		long[] state = this.channels.computeIfAbsent(id, k -> new long[] {0L, System.nanoTime(), 0L, 0L});
		long now = System.nanoTime();
		long played = (now - state[1]) * this.rate / 1000000000L;
		if (played > 0) {
			state[0] = Math.max(0L, state[0] - played);
			state[1] = now;
		}
		return state;
	}

	void configureChannel(Component component, int rate, boolean stereo, byte unused) {
		this.rate = rate;
		this.stereo = stereo;
	}

	void setChannelBufferSize(int id, int size, byte unused) {
		this.channel(id)[2] = size;
	}

	int getChannelAvailable(int id, int unused) {
		return (int) this.channel(id)[0];
	}

	/**
	 * Queues one 256-frame block; frames past the buffer size are dropped.
	 */
	void writeChannel(int id, int[] samples, byte unused) {
		long[] state = this.channel(id);
		for (int i = 0; i < (this.stereo ? 512 : 256); i++) {
			state[3] += samples[i] != 0 ? 1 : 0;
		}
		state[0] = Math.min(state[2] > 0 ? state[2] : Long.MAX_VALUE, state[0] + 256);
	}

	void flushChannel(int id, byte unused) {
		this.channel(id)[0] = 0L;
	}

	void stopChannel(int id, int unused) {
		this.channels.remove(id);
	}
}
