/*
 * Static session helpers: RSA key values held as BigIntegers with public exponent 0x10001, a
 * per-frame music fade step, sprite loading, named-file playback, and closing sub-interfaces,
 * which sends opcode 84 to the server.
 */
package unnamed;

import java.math.BigInteger;

public class SessionManager {

    static byte[][][] overlayShapes;

    static short[] shorts;

    static InputListener settings;

    static BigInteger rsaExponent = new BigInteger("10001", 16);

    static BigInteger rsaModulus = new BigInteger("bb30dd41ab0a60b3e2072a06ebeb7a88d538d33a8be8f2046059aadab0111dc3b369d1fc044431d29e614fa02ddf18603b0727eca2941d3b2b4e21f148f831e45eaa05a994255fc3b4524356709577461ea109b5272e462dd8cf622060e46a97c29efea014eedaac599e6a706d3945a3e03d623eb55c3de64a69145f61f1567d", 16);

    /**
     * Acts only when the scaled frameCounter is 1. While the track plays at a volume above 0, it
     * lowers the volume by StatBlock.count and returns. Otherwise it stops the track and resets
     * the music state.
     */
    public static void fadeOutMusic(byte dummy) {
        try {
            if (GlobalState.frameCounter * 216145519 != 1) {
                return;
            }
            int volume = GlobalState.activeWidget.getVolume((byte) -124);
            if (volume > 0 && GlobalState.activeWidget.isPlaying((byte) -74)) {
                // Each qualifying call lowers the volume by the scaled StatBlock.count, so the
                // fade takes several calls.
                int lowered = volume - (StatBlock.count * -1979239413);
                // Clamped so that fadeTo never gets a negative volume.
                if (lowered < 0) {
                    lowered = 0;
                }
                GlobalState.activeWidget.fadeTo(lowered, (byte) 0);
                return;
            }
            GlobalState.activeWidget.stop((byte) 32);
            GlobalState.activeWidget.clearTrack(-1327324416);
            // After the stop, frameCounter is reset to one of two values, depending on whether
            // bottomBar is set.
            if (GlobalState.bottomBar != null) {
                GlobalState.frameCounter = -876740322;
            } else {
                GlobalState.frameCounter = 0;
            }
            AnimatedLocation.sceneCache = null;
            ActionDispatch.packetSink = null;
        } catch (Exception e) {
            // Any failure falls back to stopping playback and doing the same reset, and this path
            // also clears bottomBar.
            e.printStackTrace();
            GlobalState.activeWidget.stop((byte) -22);
            GlobalState.frameCounter = 0;
            AnimatedLocation.sceneCache = null;
            ActionDispatch.packetSink = null;
            GlobalState.bottomBar = null;
        }
    }

    /**
     * Returns null when SpriteData.load reports failure, so callers must check the result before
     * use.
     */
    static Renderer[] tryLoadArchive(IndexedArchive archive, int groupId, int fileId, byte dummy) {
        if (SpriteData.load(archive, groupId, fileId)) {
            return SceneObjectDef.loadAllIcons();
        }
        return null;
    }

    public static void loadNamedFile(IndexedArchive archive, String groupName, String fileName, int dummy, boolean asSprite, byte salt) {
        // Both names are lowercased and hashed for lookup; resolving the file name needs the
        // archive's file name index.
        int group = archive.findGroupId(groupName);
        MusicLoader.playTrack(archive, group, archive.findFileInGroup(group, fileName, (byte) 10), dummy, asSprite);
    }

    static final void closeInterface() {
        // The close opcode is written before any local state changes.
        GameState.outBuffer.writeOpcode(84);
        MapLocationLoader liveState = (MapLocationLoader) GameState.openSubInterfaces.first();
        while (liveState != null) {
            // Only sub-interfaces whose scaled sectorY is 0 or 3 are closed; the others stay open.
            if (liveState.sectorY * -1355411471 == 0 || liveState.sectorY * -1355411471 == 3) {
                ColorHsl.closeSubInterface(liveState, true, 1345746199);
            }
            liveState = (MapLocationLoader) GameState.openSubInterfaces.next();
        }
        if (GameState.dialogWidget != null) {
            // The dialog widget is marked triggered before the reference is dropped.
            SettingsBlock.markTriggered(GameState.dialogWidget);
            GameState.dialogWidget = null;
        }
    }
}
