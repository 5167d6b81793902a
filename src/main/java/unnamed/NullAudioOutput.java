/*
 * Passes every AudioSink call to a shared Session, tagged with the channel number given at
 * construction. The Session field is static, and each constructor replaces it with the session
 * from its own TaskQueue, so all instances use the newest one.
 */
package unnamed;

import java.awt.Component;

public class NullAudioOutput extends AudioSink {

    static Session device;

    NullAudioOutput(TaskQueue taskQueue, int sessionID) {
        device = taskQueue.getSession(-1051150961);
        this.channel = sessionID;
    }

    int channel;

    @Override
    void configure(Component component) {
        device.configureChannel(component, sampleRate * -46901051, stereo, (byte) -90);
    }

    @Override
    void open(int bufferSize) {
        // Sizes above 32768 are rejected before they reach the session.
        if (bufferSize > 32768) {
            throw new IllegalArgumentException();
        }
        device.setChannelBufferSize(channel, bufferSize, (byte) 79);
    }

    @Override
    int available() {
        return device.getChannelAvailable(channel, 1489756403);
    }

    @Override
    void write() {
        device.writeChannel(channel, samples, (byte) 9);
    }

    @Override
    void flush() {
        device.flushChannel(channel, (byte) 0);
    }

    @Override
    void close() {
        device.stopChannel(channel, -1077017058);
    }

}
