package unnamed;

public final class StatBlock {

    static Renderer[] buffers;
    public static int count;

    /**
     * Runs the menu entry saved when a widget drag started (ModelLoader.sharedCache) at the release
     * point, then clears it.
     */
    static void runSavedMenuEntry(int x, int y, int dummy) {
        StreamWriter.runMenuEntry(ModelLoader.sharedCache, x, y, (byte) 64);
        ModelLoader.sharedCache = null;
    }

    boolean visible = true;

    StatBlock(int offsetX, int rowOffset, int skillId, int currentXp, int maxXp, int xpGained, boolean showOnHud)  {
        this.xPos = offsetX * 749755673;
        this.yPos = rowOffset * 404982561;
        this.zPos = skillId * 675061209;
        this.width = currentXp * 1841590793;
        this.height = maxXp * -154076143;
        this.duration = xpGained * 994572597;
        this.visible = showOnHud;
    }

    int xPos;
    int yPos;
    int zPos;
    int width;
    int height;
    int duration;
}
