/*
 * Plays mixed samples through a javax.sound SourceDataLine as signed 16-bit little-endian PCM in
 * one or two channels. configure must run first: it builds the AudioFormat and the 256-frame byte
 * buffer that write fills. open then gets, opens and starts a line, retrying with smaller sizes on
 * failure. write converts the inherited samples array, available reports how much is still queued,
 * and close releases the line.
 */
package unnamed;

import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class JavaSoundOutput extends AudioSink {

    SourceDataLine line;
    AudioFormat format;
    int position;
    byte[] buffer;

    @Override
    void configure(Component component) {
        this.format = new AudioFormat(sampleRate * -46901051, 16, stereo ? 2 : 1, true, false);
        // Holds 256 frames at 2 bytes per channel: 512 bytes mono, 1024 stereo.
        this.buffer = new byte[256 << (stereo ? 2 : 1)];
    }

    @Override
    void open(int bufferSize) throws LineUnavailableException {
        try {
            // bufferSize counts frames; the shift turns it into bytes for the line.
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, bufferSize << (this.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.position = bufferSize * -273189997;
        } catch (LineUnavailableException e) {
            // Bit count of bufferSize: a power-of-two size that still fails is rethrown
            int pairs = (bufferSize >>> 1 & 1431655765) + (bufferSize & 1431655765);
            int nibbles = (pairs >>> 2 & 858993459) + (pairs & 858993459);
            int bytes = (nibbles >>> 4) + nibbles & 252645135;
            int halves = bytes + (bytes >>> 8);
            int bitCount = halves + (halves >>> 16) & 255;
            if (bitCount == 1) {
                this.line = null;
                throw e;
            } else {
                // Retries with the size from PowerOfTwo.floor. This ends only when a line opens or a
                // power-of-two size also fails.
                this.open(PowerOfTwo.floor(bufferSize, 1342615205));
            }
        }
    }

    @Override
    void close() {
        if (this.line != null) {
            this.line.close();
            this.line = null;
        }
    }

    @Override
    int available() {
        // Converts the line's free bytes back to frames with the same shift and subtracts them
        // from the size saved by open.
        return this.position * -95509861 - (this.line.available() >> (this.stereo ? 2 : 1));
    }

    @Override
    void write() {
        int sampleCount = 256;
        if (this.stereo) {
            sampleCount <<= 1;
        }

        for (int i = 0; i < sampleCount; ++i) {
            int sample = samples[i];
            // Clamps anything outside the signed 24-bit range: 9000000 becomes 8388607 and
            // -9000000 becomes -8388608.
            if ((sample + 8388608 & -16777216) != 0) {
                sample = 8388607 ^ sample >> 31;
            }

            // Keeps bits 8 to 23 as a 16-bit sample, low byte first to match the little-endian
            // format.
            this.buffer[i * 2] = (byte) (sample >> 8);
            this.buffer[1 + i * 2] = (byte) (sample >> 16);
        }

        this.line.write(this.buffer, 0, sampleCount << 1);
    }

    @Override
    void flush() {
        this.line.flush();
    }
}
