/*
 * Keeps up to 100 ColourBlender entries newest first, reusing the object that falls off the end.
 * It also draws a full-screen selection grid of the PartyState records in PacketDispatcher.worlds.
 * The drawing path loads four sprite groups lazily and paints a header whose sort-column arrows
 * follow PartyState.modes[0] and levels[0]. It then counts the records that pass a flag filter,
 * shrinks a grid until it barely fits them, and draws each cell with a background chosen from its
 * state, plus a tooltip for the hovered one. It ends by copying InputListener.renderer onto the
 * canvas.
 */
package unnamed;

import java.awt.Graphics;

public class EntryHistory extends LinkedNode {

    protected static int sizeLimit;

    static byte[][] tileData;
    static int[][] tileIds;
    static int[] tileFlags;
    int entryCount;
    /**
     * Slot 0 holds the newest entry; addEntry shifts older ones toward index 99.
     */
    ColourBlender[] entries = new ColourBlender[100];

    ColourBlender addEntry(int actionId, String actionA, String actionB, String name, int score) {
        // The slot-99 object is taken before the shift overwrites it, so once the list is full the
        // evicted entry is reinitialized and reused rather than a new one created.
        ColourBlender entry = this.entries[99];
        // Walks from the top down so each entry moves before its source slot is overwritten; with
        // three entries, slots 3, 2 and 1 receive 2, 1 and 0. At a count of 100 the i == 100 step
        // is skipped, since slot 100 does not exist.
        for (int i = this.entryCount * 20030413; i > 0; --i)  {
            if (i != 100) {
                this.entries[i] = this.entries[i - 1];
            }
        }

        if (entry == null) {
            entry = new ColourBlender(actionId, actionA, name, actionB);
        } else {
            // A reused entry is cleared, reset and then given the new values, in that order.
            entry.clear();
            entry.reset();
            entry.init(actionId, actionA, name, actionB, -967770898);
        }

        this.entries[0] = entry;
        // The count stops growing at 100; later adds only drop the oldest entry.
        if (this.entryCount * 20030413 < 100) {
            this.entryCount += 1307836677;
        }

        return entry;
    }

    /**
     * Any index below 0, or at or past the count that entryCountOf returns, gives null.
     */
    ColourBlender getEntry(int index, byte dummy) {
        return index >= 0 && index < this.entryCount * 20030413 ? this.entries[index] : null;
    }

    int entryCountOf(int dummy) {
        return this.entryCount * 20030413;
    }

    static void drawWorldSelect(GameFont graphics, GameFont labelGraphics, byte dummy) {
        // Each sprite group is loaded on the first call and kept in its static field; the drawing
        // steps below check each field for null and skip it.
        if (ClientConstants2.sidebarSprites == null) {
            ClientConstants2.sidebarSprites = ClientUpdater.loadSprites(TerrainBuilder.pendingPlayer, "sl_back", "");
        }

        if (NpcSync.caches == null) {
            NpcSync.caches = TimeFormat.loadSpriteGroup(TerrainBuilder.pendingPlayer, "sl_flags", "", -1075208800);
        }

        if (ArrowSpriteSet.sprites == null) {
            ArrowSpriteSet.sprites = TimeFormat.loadSpriteGroup(TerrainBuilder.pendingPlayer, "sl_arrows", "", -1653204550);
        }

        if (TextUtil.sharedNodes == null) {
            TextUtil.sharedNodes = TimeFormat.loadSpriteGroup(TerrainBuilder.pendingPlayer, "sl_stars", "", -1784743029);
        }

        // The body area below the 23-pixel header is filled first, then the header's two gradient
        // strips and its centred title are drawn.
        DrawUtil.fillRect(NpcSync.seed * -468945023, 23, 765, 480, 0);
        DrawUtil.fillGradient(NpcSync.seed * -468945023, 0, 125, 23, 12425273, 9135624);
        DrawUtil.fillGradient(NpcSync.seed * -468945023 + 125, 0, 640, 23, 5197647, 2697513);
        graphics.drawCenteredText(Strings.tabTitle, NpcSync.seed * -468945023 + 62, 15, 0, -1);

        if (TextUtil.sharedNodes != null) {
            TextUtil.sharedNodes[1].draw(140 + NpcSync.seed * -468945023, 1);
            labelGraphics.drawText(Strings.tabOne, 152 + NpcSync.seed * -468945023, 10, 16777215, -1);
            TextUtil.sharedNodes[0].draw(NpcSync.seed * -468945023 + 140, 12);
            labelGraphics.drawText(Strings.tabTwo, NpcSync.seed * -468945023 + 152, 21, 16777215, -1);
        }

        // Four sort columns start at x offsets 280, 390, 500 and 610. Column k shows the
        // highlighted sprites[2] when modes[0] is k and levels[0] is 0, or the highlighted
        // sprites[3] when levels[0] is 1; otherwise it shows the plain sprites[0] and [1].
        // Example: modes[0] 2 with levels[0] 1 highlights only the second arrow of the column at
        // 500.
        if (ArrowSpriteSet.sprites != null) {
            int column1X = NpcSync.seed * -468945023 + 280;
            if (PartyState.modes[0] == 0 && PartyState.levels[0] == 0) {
                ArrowSpriteSet.sprites[2].draw(column1X, 4);
            } else {
                ArrowSpriteSet.sprites[0].draw(column1X, 4);
            }

            if (PartyState.modes[0] == 0 && PartyState.levels[0] == 1) {
                ArrowSpriteSet.sprites[3].draw(column1X + 15, 4);
            } else {
                ArrowSpriteSet.sprites[1].draw(15 + column1X, 4);
            }

            graphics.drawText(Strings.tabThree, 32 + column1X, 17, 16777215, -1);
            int column2X = NpcSync.seed * -468945023 + 390;
            if (PartyState.modes[0] == 1 && PartyState.levels[0] == 0) {
                ArrowSpriteSet.sprites[2].draw(column2X, 4);
            } else {
                ArrowSpriteSet.sprites[0].draw(column2X, 4);
            }

            if (PartyState.modes[0] == 1 && PartyState.levels[0] == 1) {
                ArrowSpriteSet.sprites[3].draw(column2X + 15, 4);
            } else {
                ArrowSpriteSet.sprites[1].draw(15 + column2X, 4);
            }

            graphics.drawText(Strings.tabFour, column2X + 32, 17, 16777215, -1);
            int column3X = NpcSync.seed * -468945023 + 500;
            if (PartyState.modes[0] == 2 && PartyState.levels[0] == 0) {
                ArrowSpriteSet.sprites[2].draw(column3X, 4);
            } else {
                ArrowSpriteSet.sprites[0].draw(column3X, 4);
            }

            if (PartyState.modes[0] == 2 && PartyState.levels[0] == 1) {
                ArrowSpriteSet.sprites[3].draw(column3X + 15, 4);
            } else {
                ArrowSpriteSet.sprites[1].draw(15 + column3X, 4);
            }

            graphics.drawText(Strings.tabFive, column3X + 32, 17, 16777215, -1);

            int column4X = NpcSync.seed * -468945023 + 610;
            if (PartyState.modes[0] == 3 && PartyState.levels[0] == 0) {
                ArrowSpriteSet.sprites[2].draw(column4X, 4);
            } else {
                ArrowSpriteSet.sprites[0].draw(column4X, 4);
            }

            if (PartyState.modes[0] == 3 && PartyState.levels[0] == 1) {
                ArrowSpriteSet.sprites[3].draw(15 + column4X, 4);
            } else {
                ArrowSpriteSet.sprites[1].draw(column4X + 15, 4);
            }

            graphics.drawText(Strings.tabSix, 32 + column4X, 17, 16777215, -1);
        }

        DrawUtil.fillRect(708 + NpcSync.seed * -468945023, 4, 50, 16, 0);
        labelGraphics.drawCenteredText(Strings.tabHeader, 25 + 708 + NpcSync.seed * -468945023, 16, 16777215, -1);
        // Entries without bit 33554432 always count. Entries with it count, and are drawn, only
        // when the filter flags also have it.
        int visibleCount = 0;
        int flagMask = 33554432;
        int filterBits = ClientConstants2.filterFlags * -456057453 & flagMask;

        for (int i = 0; i < PartyState.count * 1121294703; ++i) {
            PartyState state = PacketDispatcher.worlds[i];
            if (filterBits == (flagMask & state.flagBits * 438674181) || (flagMask & state.flagBits * 438674181) == 0) {
                ++visibleCount;
            }
        }

        // Reset before the grid is drawn; only a hovered, selectable cell sets it again below.
        NpcSync.hoveredWorld = -806313189;
        int cellWidth;
        int cellHeight;
        int columns;
        int rows;
        int gapX;
        int gapY;
        int rowsBefore;
        int columnsBefore;
        int cellY;

        // No grid or tooltip is drawn until the background sprites exist.
        if (ClientConstants2.sidebarSprites != null) {
            cellWidth = 88;
            cellHeight = 19;
            // Starts from the most cells that fit: 765 / 89 gives 8 columns and 480 / 20 gives 24
            // rows.
            columns = 765 / (cellWidth + 1);
            rows = 480 / (cellHeight + 1);

            // Shrink the grid while it still fits every entry
            do {
                rowsBefore = rows;
                columnsBefore = columns;
                // Example with 10 visible entries: each pass drops one column and up to two rows
                // while the product still reaches 10, ending at 1 column by 10 rows once no step
                // can shrink further.
                if ((columns - 1) * rows >= visibleCount) {
                    --columns;
                }

                if ((rows - 1) * columns >= visibleCount) {
                    --rows;
                }

                if (columns * (rows - 1) >= visibleCount) {
                    --rows;
                }
            } while (rowsBefore != rows || columnsBefore != columns);

            // Gaps are spread evenly but capped at 5 pixels, and the margins then centre the grid.
            // For 1 column by 10 rows both gaps cap at 5, marginX is 338 and marginY is 122.
            gapX = (765 - columns * cellWidth) / (columns + 1);
            if (gapX > 5) {
                gapX = 5;
            }

            gapY = (480 - cellHeight * rows) / (rows + 1);
            if (gapY > 5) {
                gapY = 5;
            }

            int marginX = (765 - columns * cellWidth - gapX * (columns - 1)) / 2;
            int marginY = (480 - cellHeight * rows - (rows - 1) * gapY) / 2;
            cellY = 23 + marginY;
            int cellX = marginX + NpcSync.seed * -468945023;
            int rowIndex = 0;
            boolean hovering = false;

            for (int index = 0; index < PartyState.count * 1121294703; ++index) {
                PartyState state = PacketDispatcher.worlds[index];
                // Uses the same filter as the count above, so every counted entry gets a cell.
                if (filterBits != (flagMask & state.flagBits * 438674181) && (flagMask & state.flagBits * 438674181) != 0) {
                    continue;
                }

                boolean selectable = true;
                // A population of -1 or above 1980 replaces the number with a label and makes the
                // cell unhoverable.
                String populationText = Integer.toString(state.population * 1599434219);
                int backgroundIndex;
                if (state.population * 1599434219 == -1) {
                    populationText = Strings.labelUnknown;
                    selectable = false;
                } else if (state.population * 1599434219 > 1980) {
                    populationText = Strings.labelHigh;
                    selectable = false;
                }

                // The first match among isFull, isLeader and isReserved picks the background pair
                // 6-7, 4-5 or 2-3, and no match gives 0-1; within each pair, the higher index is
                // used when isActive. Only the isLeader case changes the text colour.
                int textColour = 0;
                if (state.isFull()) {
                    if (state.isActive()) {
                        backgroundIndex = 7;
                    } else {
                        backgroundIndex = 6;
                    }
                } else if (state.isLeader()) {
                    textColour = 16711680;
                    if (state.isActive()) {
                        backgroundIndex = 5;
                    } else {
                        backgroundIndex = 4;
                    }
                } else if (state.isReserved()) {
                    if (state.isActive()) {
                        backgroundIndex = 3;
                    } else {
                        backgroundIndex = 2;
                    }
                } else if (state.isActive()) {
                    backgroundIndex = 1;
                } else {
                    backgroundIndex = 0;
                }

                // The hit test uses half-open bounds, so a pointer exactly on a cell's right or
                // bottom edge is outside it.
                if (MouseInput.mouseX * -1031552075 >= cellX && MouseInput.mouseY * 1941423145 >= cellY && MouseInput.mouseX * -1031552075 < cellX + cellWidth && MouseInput.mouseY * 1941423145 < cellY + cellHeight && selectable) {
                    NpcSync.hoveredWorld = index * 806313189;
                    ClientConstants2.sidebarSprites[backgroundIndex].fillGradient(cellX, cellY, 128, 16777215);
                    hovering = true;
                } else {
                    ClientConstants2.sidebarSprites[backgroundIndex].draw(cellX, cellY);
                }

                if (NpcSync.caches != null) {
                    // Active states take their flag sprite from 8 slots further along.
                    NpcSync.caches[(state.isActive() ? 8 : 0) + state.spriteIndex * -1139554955].draw(29 + cellX, cellY);
                }

                graphics.drawCenteredText(Integer.toString(state.amount * 1685233739), 15 + cellX, 5 + cellY + cellHeight / 2, textColour, -1);
                labelGraphics.drawCenteredText(populationText, 60 + cellX, cellHeight / 2 + cellY + 5, 268435455, -1);
                // Cells fill a column from top to bottom, then move one cell width plus gap to the
                // right and start again at the top.
                cellY += gapY + cellHeight;
                ++rowIndex;
                if (rowIndex >= rows) {
                    cellY = marginY + 23;
                    cellX += cellWidth + gapX;
                    rowIndex = 0;
                }
            }

            if (hovering) {
                // cellWidth and cellHeight are reused here for the tooltip box: the label width
                // plus 6 and the line height plus 8, centred on the pointer x and drawn 25 pixels
                // below it.
                cellWidth = labelGraphics.stringWidth(PacketDispatcher.worlds[NpcSync.hoveredWorld * 624623853].label) + 6;
                cellHeight = labelGraphics.lineHeight + 8;
                DrawUtil.fillRect(MouseInput.mouseX * -1031552075 - cellWidth / 2, 5 + MouseInput.mouseY * 1941423145 + 20, cellWidth, cellHeight, 16777120);
                DrawUtil.drawRect(MouseInput.mouseX * -1031552075 - cellWidth / 2, 20 + MouseInput.mouseY * 1941423145 + 5, cellWidth, cellHeight, 0);
                labelGraphics.drawCenteredText(PacketDispatcher.worlds[NpcSync.hoveredWorld * 624623853].label, MouseInput.mouseX * -1031552075, 4 + labelGraphics.lineHeight + MouseInput.mouseY * 1941423145 + 20 + 5, 0, -1);
            }
        }

        // Copies the finished frame to the canvas; if that throws, a repaint is requested instead.
        try {
            Graphics canvasGraphics = HuffmanCodec.canvas.getGraphics();
            InputListener.renderer.drawTo(canvasGraphics, 0, 0, 1810226472);
        } catch (Exception e) {
            HuffmanCodec.canvas.repaint();
        }

    }

    /**
     * Returns -1, 0 or 1 by sign; dummy is not used.
     */
    public static int signum(int value, int dummy) {
        return value <= 0 ? (value < 0 ? -1 : 0) : 1;
    }

    public static PaletteSprite createState(int dummy) {
        // Fills the sprite from index 0 of each static sprite-data array, and calls Timer.clear()
        // only after every value has been read.
        PaletteSprite sprite = new PaletteSprite();
        sprite.width = SpriteData.maxWidth * 1155403717;
        sprite.height = SpriteData.maxHeight * 1186444245;
        sprite.offsetX = SpriteData.tileSeedX[0];
        sprite.offsetY = SpriteData.tileSeedY[0];
        sprite.innerWidth = CursorDispatch.modelIds[0];
        sprite.innerHeight = GameState.frameWidths[0];
        sprite.palette = Timer.palette;
        sprite.pixels = KindValue.data[0];
        Timer.clear();
        return sprite;
    }
}
