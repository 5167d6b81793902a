/*
 * Decodes a two-channel filter description from a packet and builds filter coefficients for a
 * point between two stored settings. decode reads per-section levels for both endpoints.
 * computeFilter interpolates those levels by fraction and turns each section into a second-order
 * factor. It then multiplies the factors into one polynomial in the shared static coefficients
 * arrays and keeps 16.16 fixed-point copies beside them. Because those arrays are static, each
 * call overwrites the previous result for the same channel.
 */
package unnamed;

public class AudioFilter {

	int[] sectionCount;
	int[][][] startLevels;
	int[][][] endLevels;
	int[] levelBase;
	static float[][] coefficients;
	static int[][] fixedCoefficients;
	static int scaledGain;
	static float volumeScale;

	/**
	 * Interpolates the section's end level linearly by fraction, scales it, and returns 1 minus 10
	 * to the power of minus level over 20, so a level of 0 gives 0.
	 */
	float attenuation(int channel, int section, float fraction) {
		return 1.0F - (float) Math.pow(10.0, -((float) this.endLevels[channel][0][section] + fraction * (float) (this.endLevels[channel][1][section] - this.endLevels[channel][0][section])) * 0.0015258789F / 20.0F);
	}

	/**
	 * Pitch counts octaves: pitch 0 gives 32.703197 times pi over 11025, and each added unit
	 * doubles the result.
	 */
	static float pitchToOmega(float pitch) {
		return 32.703197F * (float) Math.pow(2.0, (double) pitch) * 3.1415927F / 11025.0F;
	}

	/**
	 * The start level is interpolated the same way as in attenuation, then scaled into a pitch
	 * before conversion to an angle.
	 */
	float omega(int channel, int section, float fraction) {
		return pitchToOmega(((float) this.startLevels[channel][0][section] + fraction * (float) (this.startLevels[channel][1][section] - this.startLevels[channel][0][section])) * 1.2207031E-4F);
	}

	/**
	 * Returns the number of coefficients written, which is two per section, or 0 when the channel
	 * has no sections. Only channel 0 updates the shared volumeScale and scaledGain, from
	 * levelBase interpolated by fraction.
	 */
	int computeFilter(int channel, float fraction) {
		if (channel == 0) {
			volumeScale = (float) Math.pow(0.1, (this.levelBase[0] + ((float) (this.levelBase[1] - this.levelBase[0])) * fraction) * 0.0030517578F / 20.0F);
			scaledGain = (int) (volumeScale * 65536.0F);
		}
		if (this.sectionCount[channel] == 0) {
			return 0;
		}
		float attn = this.attenuation(channel, 0, fraction);
		// The first section seeds the polynomial with -2r·cos(w) and r², where r is the
		// attenuation; the leading coefficient 1 is implicit.
		coefficients[channel][0] = -2.0F * attn * (float) Math.cos((double) this.omega(channel, 0, fraction));
		coefficients[channel][1] = attn * attn;
		// Each further section multiplies the polynomial by (1 + t1·z + t2·z²). The inner loop
		// runs from the top index down, so lower terms are read before they are overwritten. The
		// level arrays hold four sections, giving eight coefficients.
		for (int section = 1; section < this.sectionCount[channel]; section++) {
			float att = this.attenuation(channel, section, fraction);
			float t1 = -2.0F * att * (float) Math.cos((double) this.omega(channel, section, fraction));
			float t2 = att * att;
			coefficients[channel][section * 2 + 1] = coefficients[channel][section * 2 - 1] * t2;
			coefficients[channel][section * 2] = coefficients[channel][section * 2 - 1] * t1 + coefficients[channel][section * 2 - 2] * t2;
			for (int k = section * 2 - 1; k >= 2; k--) {
				coefficients[channel][k] += coefficients[channel][k - 1] * t1 + coefficients[channel][k - 2] * t2;
			}
			coefficients[channel][1] += coefficients[channel][0] * t1 + t2;
			coefficients[channel][0] += t1;
		}
		// Only channel 0's coefficients carry the gain.
		if (channel == 0) {
			for (int section = 0; section < this.sectionCount[0] * 2; section++) {
				coefficients[0][section] *= volumeScale;
			}
		}
		// Fixed-point copy, for example 0.5 becomes 32768.
		for (int section = 0; section < this.sectionCount[channel] * 2; section++) {
			fixedCoefficients[channel][section] = (int) (coefficients[channel][section] * 65536.0F);
		}
		return this.sectionCount[channel] * 2;
	}

	/**
	 * The first byte's high nibble is channel 0's section count and its low nibble is channel 1's;
	 * a zero byte means no sections and resets both base levels. Otherwise the order is: two base
	 * levels, a mask byte, endpoint 0 levels for every section, then endpoint 1 levels. Endpoint 1
	 * levels are read only for sections whose mask bit (channel·4 + section) is set; the other
	 * sections copy endpoint 0.
	 */
	final void decode(PacketBuffer buffer, EnvelopeReader envelope) {
		int packed = buffer.readUnsignedByte();
		this.sectionCount[0] = packed >> 4;
		this.sectionCount[1] = packed & 15;
		if (packed != 0) {
			this.levelBase[0] = buffer.readUnsignedShort();
			this.levelBase[1] = buffer.readUnsignedShort();
			int mask = buffer.readUnsignedByte();
			for (int channel = 0; channel < 2; channel++) {
				for (int section = 0; section < this.sectionCount[channel]; section++) {
					this.startLevels[channel][0][section] = buffer.readUnsignedShort();
					this.endLevels[channel][0][section] = buffer.readUnsignedShort();
				}
			}
			for (int channel = 0; channel < 2; channel++) {
				for (int section = 0; section < this.sectionCount[channel]; section++) {
					if ((mask & 1 << channel * 4 << section) != 0) {
						this.startLevels[channel][1][section] = buffer.readUnsignedShort();
						this.endLevels[channel][1][section] = buffer.readUnsignedShort();
					} else {
						this.startLevels[channel][1][section] = this.startLevels[channel][0][section];
						this.endLevels[channel][1][section] = this.endLevels[channel][0][section];
					}
				}
			}
			// The envelope is read only when something differs between the two endpoints.
			if (mask != 0 || this.levelBase[1] != this.levelBase[0]) {
				envelope.decode(buffer);
			}
		} else {
			this.levelBase[1] = 0;
			this.levelBase[0] = 0;
		}
	}

	public AudioFilter() {
		this.sectionCount = new int[2];
		this.startLevels = new int[2][2][4];
		this.endLevels = new int[2][2][4];
		this.levelBase = new int[2];
	}

	static {
		coefficients = new float[2][8];
		fixedCoefficients = new int[2][8];
	}

}
