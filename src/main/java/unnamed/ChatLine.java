package unnamed;

import java.util.ArrayDeque;

/**
 * The chat line and chat box of the game view. The keys typed in a tick (Client.queuedKeyCodes/
 * Chars: 85 backspace, 84 enter, -1 with a printable char) edit the line; Enter sends it: a line
 * starting with "::" is a command (CommandHandler.handleCommand, which also sends it to the server
 * with opcode 231), anything else is public chat: opcode 4, size byte, colour and effect bytes,
 * then the text as compress writes it (the server sends it back in the player update).
 * Chat messages (IsaacCipher.registerMessage) show in the box, newest at the bottom.
 */
public class ChatLine {

	static String text = "";
	static HuffmanCodec codec;
	static final ArrayDeque<String> recent = new ArrayDeque<>();
	/** A question the chat line asks instead of chatting (e.g. a name to add); Enter gives the line to promptAction. */
	static String prompt;
	static java.util.function.Consumer<String> promptAction;

	static void prompt(String question, java.util.function.Consumer<String> action) {
		prompt = question;
		promptAction = action;
		text = "";
	}

	static void handleKeys() {
		for (int i = 0; i < Client.keyQueueSize * 858685769; ++i) {
			int code = Client.queuedKeyCodes[i];
			if (code == 85 && !text.isEmpty()) {
				text = text.substring(0, text.length() - 1);
			} else if (code == 84) {
				String line = text;
				text = "";
				send(line);
			} else if (code == -1 && text.length() < 80) {
				text += Client.queuedKeyChars[i];
			}
		}
	}

	static void send(String line) {
		if (promptAction != null) {
			java.util.function.Consumer<String> action = promptAction;
			prompt = null;
			promptAction = null;
			action.accept(line);
		} else if (line.startsWith("::")) {
			CommandHandler.handleCommand(line.substring(2), (byte) 0);
		} else if (!line.trim().isEmpty()) {
			PacketBuffer out = Client.outBuffer;
			out.writeOpcode(4);
			out.writeByte(0);
			int start = out.offset * 1736753585;
			out.writeByte(0);
			out.writeByte(0);
			compress(out, line);
			out.writeByteBackward(out.offset * 1736753585 - start);
		}
	}

	/** Writes the text's length as a smart, then the text coded by the chat codec. */
	static void compress(PacketBuffer out, String line) {
		byte[] bytes = line.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		out.writeSmart(bytes.length);
		int offset = out.offset * 1736753585;
		out.offset = (offset + codec().encode(bytes, 0, bytes.length, out.data, offset, 0)) * 1303963473;
	}

	/** Reads text written by compress, cut to at most max characters. */
	static String decompress(PacketBuffer in, int max) {
		int length = Math.min(in.readUnsignedSmart(), max);
		byte[] bytes = new byte[length];
		int offset = in.offset * 1736753585;
		in.offset = (offset + codec().decode(in.data, offset, bytes, 0, length, 0)) * 1303963473;
		return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * The chat codec: the code lengths of the binary archive's "huffman" group; while the cache
	 * has none, every byte is coded in 8 bits (bytes as they are).
	 */
	static HuffmanCodec codec() {
		if (codec == null) {
			byte[] lengths = null;
			try {
				lengths = Client.binaryArchive.getFileByName("huffman", "", (byte) 0);
			} catch (RuntimeException e) {
			}
			if (lengths != null) {
				return codec = new HuffmanCodec(lengths);
			}
			lengths = new byte[256];
			java.util.Arrays.fill(lengths, (byte) 8);
			return new HuffmanCodec(lengths);
		}
		return codec;
	}

	/** A message for the box: "sender: text", or the text alone. */
	static void add(String sender, String message) {
		recent.addLast(sender == null || sender.isEmpty() ? message : sender + ": " + message);
		if (recent.size() > 8) {
			recent.removeFirst();
		}
	}

	/** The last messages above the chat line, at the bottom left of the canvas. */
	static void draw(int height) {
		GameFont font = FontHolder.font;
		int y = height - 24 - recent.size() * 14;
		for (String message : recent) {
			font.drawText(message, 8, y += 14, 16776960, 0);
		}
		String name = prompt != null ? prompt + ": " : Actor.localPlayer == null || Actor.localPlayer.name == null ? "" : Actor.localPlayer.name + ": ";
		font.drawText(name + ColorTagHelper.toColorTag(65535) + TextFormat.formatInput(text) + "*", 8, height - 8, 16777215, 0);
	}
}
