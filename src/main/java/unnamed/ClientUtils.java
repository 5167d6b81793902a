/*
 * Holds shared static buffers, hash tables, offsets, counters and a CRC32 for use by other
 * classes, plus two helpers. openUrl hands a URL either to the desktop browser or to
 * Client.launchUrl, choosing a mode from the OS name. setTileRegion marks a rectangle of plane-0
 * tiles and copies neighbouring heights onto its border tiles.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.zip.CRC32;

public class ClientUtils {

	static PacketBuffer streamBuffer;
	static BufferedSocketStream fileStore;
	static int fileCount = 0;
	static LinkedHashTable dataBuffer = new LinkedHashTable(4096);
	public static int dataOffset = 0;
	static LinkedHashTable headerBuffer = new LinkedHashTable(32);
	public static int headerOffset = 0;
	static NodeQueue tracker = new NodeQueue();
	static LinkedHashTable chunkBuffer = new LinkedHashTable(4096);
	public static int chunkOffset = 0;
	static LinkedHashTable writeBuffer = new LinkedHashTable(4096);
	public static int writeOffset = 0;
	static PacketBuffer indexBuffer = new PacketBuffer(8);
	static int indexCount = 0;
	static CRC32 crc = new CRC32();
	static ResourceNode[] entries = new ResourceNode[256];
	static byte flag = 0;
	public static int pendingCount = 0;
	public static int totalCount = 0;

	/**
	 * With browse and preferNative false, an http URL goes to Desktop.browse first. Any exception
	 * there falls through to Client.launchUrl. Mode 3 is used whenever browse is false.
	 */
	static void openUrl(String url, boolean browse, boolean preferNative) {
		if(browse) {
			if(!preferNative && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) && url.startsWith("http")) {
				try {
					Desktop.getDesktop().browse(new URI(url));
					return;
				} catch (Exception e) {
				}
			}

			System.out.println(ClockSource.osName);

			// A null OS name counts like a Windows one, giving mode 0, but only when preferNative
			// is false. A name starting with mac gives mode 1, and any other case gives mode 2.
			if((ClockSource.osName == null || ClockSource.osName.startsWith("win")) && !preferNative) {
				Client.launchUrl(url, 0);
			} else if(ClockSource.osName.startsWith("mac")) {
				Client.launchUrl(url, 1);
			} else {
				Client.launchUrl(url, 2);
			}
		} else {
			Client.launchUrl(url, 3);
		}

	}

	/**
	 * The rectangle is inclusive, so startX 10 with spanX 2 covers columns 10, 11 and 12, and span
	 * 0 still covers one tile. Tiles outside 0-103 are skipped.
	 */
	static final void setTileRegion(int startX, int startY, int spanX, int spanY, int extra) {
		for(int tileY = startY; tileY <= spanY + startY; ++tileY) {
			for(int tileX = startX; tileX <= startX + spanX; ++tileX) {
				if(tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
					Tiles.overlays[0][tileX][tileY] = 127;
					// edge tiles copy the height of their outside neighbour
					if(tileX == startX && tileX > 0) {
						Tiles.tileHeights[0][tileX][tileY] = Tiles.tileHeights[0][tileX - 1][tileY];
					}

					// The edge checks run in this order, so at a corner the later copy wins, and
					// there the y-neighbour's height is the one kept.
					if(startX + spanX == tileX && tileX < 103) {
						Tiles.tileHeights[0][tileX][tileY] = Tiles.tileHeights[0][tileX + 1][tileY];
					}

					if(startY == tileY && tileY > 0) {
						Tiles.tileHeights[0][tileX][tileY] = Tiles.tileHeights[0][tileX][tileY - 1];
					}

					if(tileY == spanY + startY && tileY < 103) {
						Tiles.tileHeights[0][tileX][tileY] = Tiles.tileHeights[0][tileX][tileY + 1];
					}
				}
			}
		}

	}
}
