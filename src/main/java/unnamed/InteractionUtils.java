/*
 * Turns a press inside a widget's sprite mask into a tile near the local player. It writes that
 * tile, together with camera and player values, as an opcode-70 packet. imgTag builds an inline
 * image tag for an index.
 */
package unnamed;

public class InteractionUtils {

	static final void handleMinimapClick(Widget widget, int offsetX, int offsetY) {
		// Acts only in interface mode 0 or 3, and only for press button 1, or button 4 when debug
		// mode is off.
		if((Client.interfaceMode * 382216283 == 0 || Client.interfaceMode * 382216283 == 3) && (MouseHandler.lastPressButton * 332680755 == 1 || !CommandHandler.debugMode && MouseHandler.lastPressButton * 332680755 == 4)) {

			ClickHandler target = widget.getSpriteMask((byte) 31);
			if(target == null) {
				return;
			} else {
				int relX = InputHandler.pressX * 1837550337 - offsetX;
				int relY = InputHandler.pressY * -1013575437 - offsetY;
				if(target.contains(relX, relY, -1653816978)) {
					// Offsets are measured from the mask centre: with a width of 100, a press at
					// relX 60 gives originX 10.
					int originX = relX - target.width * -2016633209 / 2;
					int originY = relY - target.height * -633411239 / 2;
					// Masking wraps the angle into 0-2047 so it can index the sine and cosine
					// tables. Zoom is added to a base of 256 and then shifted down 8 bits, so zoom
					// 0 leaves the values unscaled.
					int angle = Client.cameraYaw * -1072839225 + Client.minimapAngleOffset * 1847328669 & 2047;
					int sin = Rasterizer3D.sine[angle];
					int cos = Rasterizer3D.cosine[angle];
					int scaledSin = (256 + Client.minimapZoom * 461573195) * sin >> 8;
					int scaledCos = cos * (Client.minimapZoom * 461573195 + 256) >> 8;
					// The rotated offset is shifted down 11 bits, added to the player's fine
					// position and shifted down 7 more to give a tile. For y, the rotated value is
					// subtracted instead of added.
					int rotX = originY * scaledSin + originX * scaledCos >> 11;
					int rotY = originY * scaledCos - originX * scaledSin >> 11;
					int tileX = rotX + Actor.localPlayer.fineX * -1051150961 >> 7;
					int tileY = Actor.localPlayer.fineY * -844883935 - rotY >> 7;
					Client.outBuffer.writeOpcode(70);
					Client.outBuffer.writeByte(18);
					// This byte is 0 unless flag 82 is set, in which case it is 2 if flag 81 is
					// also set and 1 otherwise.
					Client.outBuffer.writeByteNegate(Settings.flags[82] ? (Settings.flags[81] ? 2 : 1) : 0);
					Client.outBuffer.writeShortAdd(tileY + MapLocationLoader.baseY * 803568843);
					Client.outBuffer.writeShortLEAdd(tileX + SettingsBlock.baseX * -1719983039);
					Client.outBuffer.writeByte(originX);
					Client.outBuffer.writeByte(originY);
					Client.outBuffer.writeShort(Client.cameraYaw * -1072839225);
					Client.outBuffer.writeByte(57);
					Client.outBuffer.writeByte(Client.minimapAngleOffset * 1847328669);
					Client.outBuffer.writeByte(Client.minimapZoom * 461573195);
					Client.outBuffer.writeByte(89);
					Client.outBuffer.writeShort(Actor.localPlayer.fineX * -1051150961);
					Client.outBuffer.writeShort(Actor.localPlayer.fineY * -844883935);
					Client.outBuffer.writeByte(63);
					// The chosen tile is also kept in Client.actionX and Client.actionY.
					Client.actionX = -2075522063 * tileX;
					Client.actionY = -700155223 * tileY;
				}

			}
		}
	}

	static String imgTag(int index) {
		return "<img=" + index + ">";
	}
}
