/*
 * Holds shared static UI and scene state, starts widget drags, appends right-click menu options,
 * and picks the plane a tile is drawn on. Menu options live in parallel ClientConstants2 arrays
 * indexed by menuOptionCount, which is read through a multiplier; startWidgetDrag copies the last
 * of them into a new EntityMover when a drag starts.
 */
package unnamed;

import java.util.Calendar;

public class SceneState {

    static Widget widget;

    static int[] offsets;

    static int[] counters = new int[5];

    static int[][] levelTable = new int[5][5000];

    static int[] ids = new int[1000];

    static String[] names = new String[1000];

    static int count = 0;

    static EntityCache[] entityCaches = new EntityCache[50];

    static Calendar calendar = Calendar.getInstance();

    static String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    static int index = 0;

    /**
     * A drag starts only when none is active, the menu is closed, the widget is non-null and
     * either findDragParent or the widget's own parent is non-null.
     */
    static final void startWidgetDrag(Widget dragged, int x, int y) {
        if (ClientConstants2.draggedWidget == null && !ClientConstants2.menuOpen) {
            if (dragged != null) {
                Widget parent = Projectile.findDragParent(dragged, -1818947203);

                if (parent == null) {
                    parent = dragged.parent;
                }

                if (parent != null) {
                    ClientConstants2.draggedWidget = dragged;
                    Widget dragParent = Projectile.findDragParent(dragged, -1655765306);

                    if (dragParent == null) {
                        dragParent = dragged.parent;
                    }

                    ClientConstants2.dragParentWidget = dragParent;
                    ClientConstants2.dragStartX = x * -699940531;
                    ClientConstants2.dragStartY = y * -1971993467;
                    ResourceReader.dragCycles = 0;
                    ClientConstants2.dragging = false;

                    // With no menu options, sharedCache keeps whatever object it held before.
                    if (ClientConstants2.menuOptionCount * 1324290403 > 0) {
                        int last = ClientConstants2.menuOptionCount * 1324290403 - 1;
                        ModelLoader.sharedCache = new EntityMover();
                        ModelLoader.sharedCache.opcode = ClientConstants2.menuOpcodes[last] * -1691816191;
                        ModelLoader.sharedCache.identifier = ClientConstants2.menuIdentifiers[last] * 1319292889;
                        ModelLoader.sharedCache.argX = ClientConstants2.menuArgsX[last] * -337649953;
                        ModelLoader.sharedCache.argY = ClientConstants2.menuArgsY[last] * -1803001747;
                        ModelLoader.sharedCache.action = ClientConstants2.menuActions[last];
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * Options are ignored while the menu is open or once 500 entries exist; the six arrays must
     * share the same index for each entry.
     */
    static final void queueEntry(String action, String target, int opcode, int identifier, int argX, int argY) {
        if (!ClientConstants2.menuOpen && ClientConstants2.menuOptionCount * 1324290403 < 500) {
            ClientConstants2.menuActions[ClientConstants2.menuOptionCount * 1324290403] = action;
            ClientConstants2.menuTargets[ClientConstants2.menuOptionCount * 1324290403] = target;
            ClientConstants2.menuArgsX[ClientConstants2.menuOptionCount * 1324290403] = argX;
            ClientConstants2.menuArgsY[ClientConstants2.menuOptionCount * 1324290403] = argY;
            ClientConstants2.menuOpcodes[ClientConstants2.menuOptionCount * 1324290403] = opcode;
            ClientConstants2.menuIdentifiers[ClientConstants2.menuOptionCount * 1324290403] = identifier;
            ClientConstants2.menuOptionCount -= 439682997;
        }
    }

    /**
     * Tiles with flag 8 on the given plane are drawn at plane 0; otherwise flag 2 on plane 1 of
     * the same tile lowers a plane above 0 by one, so plane 2 with that bit returns 1.
     */
    static int getPlaneOffset(int plane, int x, int y) {
        return (Tiles.tileFlagsGrid[plane][x][y] & 8) == 0 ? plane > 0 && (Tiles.tileFlagsGrid[1][x][y] & 2) != 0 ? plane - 1 : plane : 0;
    }

}
