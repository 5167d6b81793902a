/*
 * Keeps a string value for each of fifteen shared constants, code1 to code15, each of whose value
 * equals its own number. The class also saves chosen file paths to QuickSorter.outputFile through
 * a DataSource.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class ProtocolCode {

	public String value;

	ProtocolCode(String name, String value) {
		this.value = value;
	}

	/**
	 * Writes byte 3, then 1 or 0 for whether keyFile is given, then the game path and, only if a
	 * key file is given, the key path as UTF-8. The bytes up to the buffer offset are written to
	 * the file. An IOException is printed, not thrown.
	 */
	public static void saveFilePaths(File gameFile, File keyFile) {
		try (DataSource output = new DataSource(QuickSorter.outputFile, "rw", 10000L)) {
			PacketBuffer buffer = new PacketBuffer(500);
			buffer.writeByte(3);
			buffer.writeByte(keyFile != null ? 1 : 0);
			buffer.writeUtf8(gameFile.getPath());
			if (keyFile != null) {
				buffer.writeUtf8(keyFile.getPath());
			}

			output.write(buffer.data, 0, buffer.offset * 1736753585);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	static int nextOrdinal;
	public static ProtocolCode code13 = new ProtocolCode("13", "13");
	public static ProtocolCode code9 = new ProtocolCode("9", "9");
	public static ProtocolCode code15 = new ProtocolCode("15", "15");
	public static ProtocolCode code4 = new ProtocolCode("4", "4");
	public static ProtocolCode code8 = new ProtocolCode("8", "8");
	public static ProtocolCode code10 = new ProtocolCode("10", "10");
	public static ProtocolCode code2 = new ProtocolCode("2", "2");
	public static ProtocolCode code12 = new ProtocolCode("12", "12");
	public static ProtocolCode code14 = new ProtocolCode("14", "14");
	public static ProtocolCode code7 = new ProtocolCode("7", "7");
	public static ProtocolCode code11 = new ProtocolCode("11", "11");
	public static ProtocolCode code3 = new ProtocolCode("3", "3");
	public static ProtocolCode code5 = new ProtocolCode("5", "5");
	public static ProtocolCode code1 = new ProtocolCode("1", "1");
	public static ProtocolCode code6 = new ProtocolCode("6", "6");
}
