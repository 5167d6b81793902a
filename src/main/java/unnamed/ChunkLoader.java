package unnamed;

/**
 * A sound effect of the effects archive, synthesized to 8-bit samples at 22050 Hz. File: a tone
 * count byte, the tones, then loop start and end shorts (ms; equal means no loop range). Tone:
 * waveform byte (1 square, 2 sine, 3 saw, else noise), start and end pitch shorts (Hz), the pitch
 * and volume envelopes (EnvelopeReader), volume short (percent), delay and duration shorts (ms),
 * then the filter (AudioFilter.decode, with its envelope).
 */
public class ChunkLoader {

	static final int RATE = 22050;
	Tone[] tones;
	int loopStart;
	int loopEnd;

	static ChunkLoader load(IndexedArchive archive, int group, int file) {
		byte[] bytes = archive.getFile(group, file);
		return bytes == null ? null : new ChunkLoader(new PacketBuffer(bytes));
	}

	ChunkLoader(PacketBuffer buffer) {
		this.tones = new Tone[buffer.readUnsignedByte()];
		for (int i = 0; i < this.tones.length; i++) {
			this.tones[i] = new Tone(buffer);
		}
		this.loopStart = buffer.readUnsignedShort();
		this.loopEnd = buffer.readUnsignedShort();
	}

	Chunk toChunk() {
		int length = 0;
		for (Tone tone : this.tones) {
			length = Math.max(length, tone.delay + tone.duration);
		}
		int[] mix = new int[length * RATE / 1000];
		for (Tone tone : this.tones) {
			tone.synthesize(mix);
		}
		byte[] data = new byte[mix.length];
		for (int i = 0; i < mix.length; i++) {
			data[i] = (byte) Math.max(-128, Math.min(127, mix[i] >> 8));
		}
		Chunk chunk = new Chunk(RATE, data);
		chunk.loopStart = this.loopStart * RATE / 1000;
		chunk.loopEnd = this.loopEnd * RATE / 1000;
		return chunk;
	}

	static final class Tone {

		int form;
		int pitchStart;
		int pitchEnd;
		EnvelopeReader pitch = new EnvelopeReader();
		EnvelopeReader volumeEnvelope = new EnvelopeReader();
		int volume;
		int delay;
		int duration;
		AudioFilter filter = new AudioFilter();
		EnvelopeReader filterEnvelope = new EnvelopeReader();

		Tone(PacketBuffer buffer) {
			this.form = buffer.readUnsignedByte();
			this.pitchStart = buffer.readUnsignedShort();
			this.pitchEnd = buffer.readUnsignedShort();
			this.pitch.decode(buffer);
			this.volumeEnvelope.decode(buffer);
			this.volume = buffer.readUnsignedShort();
			this.delay = buffer.readUnsignedShort();
			this.duration = buffer.readUnsignedShort();
			this.filter.decode(buffer, this.filterEnvelope);
		}

		/**
		 * Adds the tone (16-bit scale) to mix from its delay on. The filter is recomputed every
		 * 128 samples along its envelope: y = gain·x + Σ zeros·x[n-1-k] − Σ poles·y[n-1-k].
		 */
		void synthesize(int[] mix) {
			int n = this.duration * RATE / 1000;
			int[] out = new int[n];
			double phase = 0.0;
			for (int i = 0; i < n; i++) {
				int position = (int) ((long) i * 65536 / n);
				phase += (this.pitchStart + (this.pitchEnd - this.pitchStart) * this.pitch.at(position) / 65536.0) / RATE;
				double p = phase - Math.floor(phase);
				double wave = this.form == 1 ? (p < 0.5 ? 1.0 : -1.0) : this.form == 2 ? Math.sin(2.0 * Math.PI * p) : this.form == 3 ? 2.0 * p - 1.0 : ((i * 1103515245 + 12345) >> 16 & 65535) / 32768.0 - 1.0;
				out[i] = (int) (wave * this.volume * 327.67 * this.volumeEnvelope.at(position) / 65536.0);
			}
			int[] input = out.clone();
			for (int block = 0; block < n; block += 128) {
				float fraction = this.filterEnvelope.at((int) ((long) block * 65536 / n)) / 65536.0F;
				int zeros = this.filter.computeFilter(0, fraction);
				int poles = this.filter.computeFilter(1, fraction);
				for (int j = block; j < Math.min(n, block + 128); j++) {
					long y = (long) input[j] * AudioFilter.scaledGain;
					for (int k = 0; k < zeros && k < j; k++) {
						y += (long) input[j - 1 - k] * AudioFilter.fixedCoefficients[0][k];
					}
					for (int k = 0; k < poles && k < j; k++) {
						y -= (long) out[j - 1 - k] * AudioFilter.fixedCoefficients[1][k];
					}
					out[j] = (int) Math.max(-8388608L, Math.min(8388607L, y >> 16));
				}
			}
			int at = this.delay * RATE / 1000;
			for (int i = 0; i < n && at + i < mix.length; i++) {
				mix[at + i] += out[i];
			}
		}
	}
}
