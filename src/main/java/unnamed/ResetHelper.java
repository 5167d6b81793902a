package unnamed;

public class ResetHelper {

    static PaletteSprite[] palettes;

    public static LinkedNodeRing pendingNodes = new LinkedNodeRing();

    /**
     * A flag of zero or less returns before any reset step.
     */
    static final void resetState(byte flag) {
        if (ClientConstants2.connection != null) {
            if (flag <= 0) {
                return;
            }

            // The connection is closed before the scene and maps are cleared.
            ClientConstants2.connection.close();
            ClientConstants2.connection = null;
        }
        ClientConstants2.clearScene(1413384285);
        CollisionMap.cache.clear();

        // Resets all four plane maps.
        for (int i = 0; i < 4; i++) {
            if (flag <= 0) {
                return;
            }

            ClientConstants2.planeMaps[i].reset((byte) 80);
        }

        System.gc();
        ResourceNode.clearCaches(2, 1582807555);
        ClientConstants2.loadingState = 32697485;
        ClientConstants2.loadingFlag = false;
        // Sounds are released before switching to game state 10.
        Resampler.releaseSounds(-1190779991);
        GameFlow.setGameState(10);
    }
}
