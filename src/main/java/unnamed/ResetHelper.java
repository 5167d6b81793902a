/*
 * Tears down the current session and scene, then switches the game state to 10. It closes and
 * drops the server connection, clears scene and collision caches, resets four collision maps,
 * requests garbage collection, clears resource caches, resets selection and music flags, and
 * releases sound streams.
 */
package unnamed;

public class ResetHelper {

    static PaletteSprite[] muteIcons;

    public static LinkedNodeRing reflectionChecks = new LinkedNodeRing();

    /**
     * A flag of zero or less returns before the plane maps are reset (before anything while connected).
     */
    static final void resetState(byte flag) {
        if (ClientConstants2.serverConnection != null) {
            if (flag <= 0) {
                return;
            }

            // Nulled after closing so later code sees no connection.
            ClientConstants2.serverConnection.close();
            ClientConstants2.serverConnection = null;
        }
        ClientConstants2.clearScene(1413384285);
        CollisionMap.cache.clear();

        // Only reached with no connection or a positive flag, so the scene and collision cache are
        // already cleared when a low flag returns here.
        for (int i = 0; i < 4; i++) {
            if (flag <= 0) {
                return;
            }

            ClientConstants2.collisionMaps[i].reset((byte) 80);
        }

        // System.gc is only a request to the JVM.
        System.gc();
        ResourceNode.clearCaches(2, 1582807555);
        ClientConstants2.currentSelection = 32697485;
        ClientConstants2.musicPending = false;
        Resampler.releaseSounds(-1190779991);
        GameFlow.setGameState(10);
    }
}
