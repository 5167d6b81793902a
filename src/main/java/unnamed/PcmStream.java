package unnamed;

/**
 * A sound playing in a SoundMixer: a sample taken to the output rate by the Resampler, a volume
 * (128 plays the sample as it is) and the plays of its loop range left (-1: for ever).
 */
public class PcmStream {

	byte[] data;
	int position;
	int loopStart;
	int loopEnd;
	int loops;
	volatile int volume;

	PcmStream(Chunk chunk, int volume, int loops) {
		this.data = new Resampler(chunk.sampleRate, AudioSink.sampleRate * -46901051).resample(chunk.data, 0);
		if (chunk.loopEnd > chunk.loopStart && chunk.data.length > 0) {
			this.loopStart = (int) ((long) chunk.loopStart * this.data.length / chunk.data.length);
			this.loopEnd = (int) ((long) chunk.loopEnd * this.data.length / chunk.data.length);
		} else {
			this.loopEnd = this.data.length;
		}
		this.volume = volume;
		this.loops = loops;
	}

	/**
	 * Adds count samples (24-bit scale) to out; false once the sound has ended.
	 */
	boolean mix(int[] out, int count) {
		for (int i = 0; i < count; i++) {
			if (this.position >= this.loopEnd && this.loops != 1) {
				if (this.loops > 0) {
					this.loops--;
				}
				this.position = this.loopStart;
			}
			if (this.position >= this.data.length) {
				return false;
			}
			out[i] += this.data[this.position++] * this.volume << 9;
		}
		return true;
	}

	boolean ended() {
		return this.position >= this.data.length;
	}
}
