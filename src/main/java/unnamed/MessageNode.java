/*
 * A list node holding a name and a short value, with hash taken from monotonic time divided by
 * 1000. sendNamedInt writes opcode 38, a size byte, the value and the name.
 */
package unnamed;

public class MessageNode extends LinkNode {

    static ResourceHandle handle;

    static String label;

    int hash = ((int) (Resampler.getMonotonicTime((short) 255) / 1000)) * -82431487;

    String name;

    short value;

    static final void sendNamedInt(String name, int value) {
        GameState.outBuffer.writeOpcode(38);
        GameState.outBuffer.writeByte(Strings.utf8Length(name) + 1);
        GameState.outBuffer.writeByte(value);
        GameState.outBuffer.writeString(name);
    }

    MessageNode(String name, int age) {
        this.name = name;
        this.value = (short) age;
    }
}
