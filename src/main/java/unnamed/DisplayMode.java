package unnamed;

/**
 * Window mode sent at login and used by the canvas layout: 1 fixed, 2 resizable.
 */
public class DisplayMode {

	static int current(int unused) {
		return Client.resizableMode ? 2 : 1;
	}

	/** In game, tells the server the mode and canvas size after a relayout (opcode 141, as at login). */
	static void send() {
		if (Client.state * -684224463 == 30) {
			Client.outBuffer.writeOpcode(141);
			Client.outBuffer.writeByte(current(0));
			Client.outBuffer.writeShort(EntityMover.canvasWidth * 2104430923);
			Client.outBuffer.writeShort(HuffmanCodec.canvasHeight * -1064642111);
		}
	}
}
