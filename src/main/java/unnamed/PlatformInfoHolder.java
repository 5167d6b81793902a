package unnamed;

/**
 * Machine details sent in the login block, and the archive of short music jingles (its CRC is
 * sent at login too).
 */
public class PlatformInfoHolder {

	static Info platformInfo = new Info();
	static IndexedArchive jingleArchive;

	/**
	 * Block layout: version 1, OS name, architecture, Java version (strings), processor count
	 * (byte) and maximum heap in MB (short).
	 */
	static final class Info {

		final String os = ascii(System.getProperty("os.name", ""));
		final String arch = ascii(System.getProperty("os.arch", ""));
		final String java = ascii(System.getProperty("java.version", ""));
		final int processors = Math.min(255, Runtime.getRuntime().availableProcessors());
		final int memory = (int) Math.min(65535L, Runtime.getRuntime().maxMemory() >> 20);

		static String ascii(String text) {
			String cleaned = text.replaceAll("[^\\x20-\\x7e]", "");
			return cleaned.length() > 64 ? cleaned.substring(0, 64) : cleaned;
		}

		int size(int unused) {
			return 7 + this.os.length() + this.arch.length() + this.java.length();
		}

		void write(PacketBuffer buffer, int unused) {
			buffer.writeByte(1);
			buffer.writeString(this.os);
			buffer.writeString(this.arch);
			buffer.writeString(this.java);
			buffer.writeByte(this.processors);
			buffer.writeShort(this.memory);
		}
	}
}
