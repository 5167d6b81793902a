/*
 * Stores numbered files in a pair of random-access caches, and also holds two unrelated static
 * client routines. readFile and writeFile treat indexFile as a table of 6-byte entries, each
 * holding a length and a first sector. They treat dataFile as 520-byte sectors, each an 8-byte
 * header (file id, chunk number, next sector, store byte) followed by up to 512 payload bytes.
 * writeFile first tries to rewrite a file over its existing sector chain and falls back to
 * appending a fresh chain; both paths hold the lock on dataFile while they use the static
 * sectorBuffer. dispatchAction turns a chosen menu action into an outgoing packet on
 * GameState.outBuffer and updates selection state kept in static holders. drawGameScreen paints
 * the title, loading and login screens into InputListener.renderer and then copies that image to
 * the canvas.
 */
package unnamed;

import java.awt.Graphics;
import java.io.EOFException;
import java.io.IOException;

/**
 * Instances own the two cache streams and the limits for one store. The two static methods share
 * no state with the instance methods.
 */
public final class FileStore {

    /**
     * Sector n starts at byte n * 520, so sector 0 occupies the first 520 bytes and is never
     * accepted as the start of a chain. This object is also the lock that readFile, writeData and
     * writeFile synchronize on.
     */
    BufferedStreamCache dataFile;
    /**
     * Entry for file id starts at byte id * 6: three big-endian bytes of length, then three
     * big-endian bytes of first sector. A file whose entry lies past the end of this stream is
     * treated as absent.
     */
    BufferedStreamCache indexFile;
    /**
     * Held in scaled form. Every comparison reads it back as maxFileSize * 1691233917, and both
     * readFile and writeFile bound lengths with that product.
     */
    int              maxFileSize;
    /**
     * Held in scaled form and read back as storeId * 2050793387. Only the low 8 bits of that
     * product go into header byte 7, and reads compare the stored byte with the full product.
     */
    int              storeId;
    /**
     * A single 520-byte scratch array for every instance, sized for one 8-byte header plus one
     * 512-byte payload. It holds index entries and sector contents between a read and the parsing
     * that follows, so no two threads may use it at once.
     */
    static byte[]    sectorBuffer;

    /**
     * Handles one chosen menu entry. action selects a branch and x, y, arg carry its operands:
     * tile coordinates, a widget id and slot, or an entity index. Most branches write one packet
     * to GameState.outBuffer. Branches for 25 and 38 form if/else pairs, so either of them skips
     * every branch below it, including the cleanup at the end. Any other action runs the rest of
     * the checks in order and then resets cursor mode, clears spell selection and may mark the
     * pending widget. Player and npc branches send nothing when the indexed slot is null, and arg
     * must be a valid index into those arrays.
     */
    static final void dispatchAction(int x, int y, int action, int arg, String option, String target, int mouseX, int mouseY, byte flags) {
        // Codes of 2000 and above fold onto the low range, so 2020 is then handled exactly as 20
        // and 3001 as 1001.
        if (action >= 2000) {
            action -= 2000;
        }

        // Object option on a world tile. The object id comes from bits 14 and up of arg, and the
        // packet ends with the absolute tile y and then x.
        if (action == 4) {
            // These six assignments open most tile, npc and player branches below. They save the
            // mouse position and the clicked tile, each scaled by its own constant, and reset
            // pendingState to 0 before the packet is written.
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(6);
            // Takes the 15 bits of arg that start at bit 14. For arg = (1234 << 14) | 5, the shift
            // gives 1234, the mask keeps 1234, and the low 5 is dropped.
            GameState.outBuffer.writeShort(arg >> 14 & 32767);
            // The same flag from Settings.flags[82] is sent as a 1 or 0 byte in most movement
            // branches. Its position in the packet and its byte transform differ per opcode.
            GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
            // Local tile y plus the scaled region base gives the absolute coordinate. x is built
            // the same way from SettingsBlock.baseX, and the two addends are written in either
            // order across the branches.
            GameState.outBuffer.writeShortLE(y + MapLocationLoader.baseY * 803568843);
            GameState.outBuffer.writeShortLE(x + SettingsBlock.baseX * -1719983039);
        }

        // Ground-item style option. arg goes out unshifted here, and the tile x and y follow in
        // this opcode's byte orders.
        if (action == 21) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(155);
            GameState.outBuffer.writeShortAdd(arg);
            GameState.outBuffer.writeShortLE(SettingsBlock.baseX * -1719983039 + x);
            GameState.outBuffer.writeShort(y + MapLocationLoader.baseY * 803568843);
            GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
        }

        // Same operands as action 21 in a different order and encoding, under opcode 12.
        if (action == 20) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(12);
            GameState.outBuffer.writeShort(y + MapLocationLoader.baseY * 803568843);
            GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
            GameState.outBuffer.writeShort(arg);
            GameState.outBuffer.writeShort(x + SettingsBlock.baseX * -1719983039);
        }

        // Applies the item chosen by action 38 to a world object. pendingCount, slot and itemIndex
        // are the values that branch stored, read back through their own multipliers.
        if (action == 1) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(150);
            GameState.outBuffer.writeShortLEAdd(TextTags.pendingCount * 2106654977);
            GameState.outBuffer.writeIntAlt(ResourceReader.slot * -1356904377);
            GameState.outBuffer.writeShortAdd(arg >> 14 & 32767);
            GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
            GameState.outBuffer.writeShortLEAdd(MapLocationLoader.baseY * 803568843 + y);
            GameState.outBuffer.writeShort(WorkerThread.itemIndex * -1072007021);
            GameState.outBuffer.writeShortAdd(SettingsBlock.baseX * -1719983039 + x);
        }

        // Widget-slot option: x is the slot, y the full widget id and arg the item. Like the other
        // branches of this form, it zeroes busy and records pendingWidget and pendingEntity, so
        // the end-of-method check marks that widget.
        if (action == 39) {
            GameState.outBuffer.writeOpcode(123);
            GameState.outBuffer.writeShortAdd(x);
            GameState.outBuffer.writeInt(y);
            GameState.outBuffer.writeShortLEAdd(arg);
            GameState.busy = 0;
            PacketState.pendingWidget = EntityCache.getWidget(y);
            GameState.pendingEntity = x * -1530235251;
        }

        // Player options 44 to 51 and 14 to 15 all use this form: they send only when players[arg]
        // holds an entry, and otherwise change no state at all.
        if (action == 47 && GameState.players[arg] != null) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(56);
            GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
            GameState.outBuffer.writeShort(arg);
        }

        if (action == 40) {
            GameState.outBuffer.writeOpcode(200);
            GameState.outBuffer.writeShort(arg);
            GameState.outBuffer.writeShortLEAdd(x);
            GameState.outBuffer.writeIntLE(y);
            GameState.busy = 0;
            PacketState.pendingWidget = EntityCache.getWidget(y);
            GameState.pendingEntity = x * -1530235251;
        }

        // Npc options use the same null guard on npcs[arg]. A missing npc leaves the mouse and
        // tile state untouched.
        if (action == 10 && GameState.npcs[arg] != null) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(254);
            GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
            GameState.outBuffer.writeShortLE(arg);
        }

        // Unlike the tile branches, 1002 records only the mouse position and leaves actionX and
        // actionY unchanged. It sends just the object id taken from bits 14 and up of arg.
        if (action == 1002) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.outBuffer.writeOpcode(213);
            GameState.outBuffer.writeShortAdd(arg >> 14 & '\u7fff');
        }

        // Sends the widget id, then may sync a client variable. The widget from getWidget(y) is
        // dereferenced unchecked, so y must name a loaded widget.
        if (action == 29) {
            GameState.outBuffer.writeOpcode(34);
            GameState.outBuffer.writeInt(y);
            Widget widget = EntityCache.getWidget(y);
            // An action opcode of 5 in the first parameter row marks a variable set.
            // actionParams[0][1] is the index into Varps.values and itemCounts[0] is the value to
            // store.
            if (widget.actionParams != null && widget.actionParams[0][0] == 5) {
                int setting = widget.actionParams[0][1];
                // Writing and applying the option only on a change keeps applyClientOption from
                // running when the value already matches.
                if (Varps.values[setting] != widget.itemCounts[0]) {
                    Varps.values[setting] = widget.itemCounts[0];
                    ColorTagHelper.applyClientOption(setting, (short) 4754);
                }
            }
        }

        if (action == 11 && GameState.npcs[arg] != null) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(31);
            GameState.outBuffer.writeShortLE(arg);
            GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
        }

        if (action == 13 && GameState.npcs[arg] != null) {
            GameState.pendingX = mouseX * 1315483603;
            GameState.pendingY = mouseY * -613726713;
            GameState.pendingFlag = -1136925898;
            GameState.pendingState = 0;
            GameState.actionX = x * -2075522063;
            GameState.actionY = y * -700155223;
            GameState.outBuffer.writeOpcode(139);
            GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
            GameState.outBuffer.writeShortLE(arg);
        }

        // Same widget-slot form as action 39, with opcode 122 and a middle-endian int for the
        // widget id.
        if (action == 34) {
            GameState.outBuffer.writeOpcode(122);
            GameState.outBuffer.writeShortLE(x);
            GameState.outBuffer.writeIntMiddle(y);
            GameState.outBuffer.writeShortAdd(arg);
            GameState.busy = 0;
            PacketState.pendingWidget = EntityCache.getWidget(y);
            GameState.pendingEntity = x * -1530235251;
        }

        // Selects a spell or targetable widget child for a later use-on action. Nothing happens
        // when getChild finds no child at (y, x).
        if (action == 25) {
            Widget child = EntityCache.getChild(y, x, (short) -7192);
            if (child != null) {
                // Drops any earlier spell selection before the new one is stored.
                Sound.clearSpellSelection((short) 255);
                // Six bits starting at bit 11 of the widget flags. For flags 0x1800 the shift
                // gives 3, so this value and the later tooltip test are nonzero.
                int childFlags = GameState.getWidgetFlags(child) >> 11 & 0x3F;
                int frameDelay = child.frameDelay * -181409537;
                // Looks the same (y, x) pair up again. When that widget has opsV arguments, a
                // ClientUpdater carrying them is flushed before the selection state is written.
                Widget parent = EntityCache.getChild(y, x, (short) -3655);
                if (parent != null && parent.opsV != null) {
                    ClientUpdater updater = new ClientUpdater();
                    updater.source = parent;
                    updater.args = parent.opsV;
                    Widget.flushAll(updater);
                }

                // Stores the selection that actions 58, 32, 2, 8, 15 and 17 later read back:
                // frameDelay, widget id and child index, each in its own scaled form.
                GameState.selectedX = frameDelay * 2106201685;
                GameState.spellSelected = true;
                AbstractSmoother.selectedSpellWidget = y * 604877399;
                GameState.selectedId = x * -1832237769;
                SampleQueueThread.count = childFlags * 1733312341;
                SettingsBlock.markTriggered(parent);
                GameState.cursorMode = 0;
                // Falls back to null when the six flag bits are zero or when tooltipName is
                // missing or only whitespace. The null is then replaced just below.
                String tooltip = (GameState.getWidgetFlags(child) >> 11 & 63) == 0 ? null : (child.tooltipName != null && child.tooltipName.trim().length() != 0 ? child.tooltipName : null);
                GameState.selectedSpellAction = tooltip;

                if (GameState.selectedSpellAction == null) {
                    GameState.selectedSpellAction = "Null";
                }

                // Hidden children label the selection with their script name. Others wrap
                // tooltipAction between two colour tags.
                if (child.hidden) {
                    GameState.selectedSpellName = child.scriptName + ColorTagHelper.toColorTag(16777215);
                } else {
                    GameState.selectedSpellName = ColorTagHelper.toColorTag(65280) + child.tooltipAction + ColorTagHelper.toColorTag(16777215);
                }
            }
        } else {
            // Spell-on-widget: sends the clicked widget (x, frameDelay, y) together with the spell
            // selection that action 25 stored.
            if (action == 58) {
                Widget widget = EntityCache.getChild(y, x, (short) 14064);
                if (widget != null) {
                    GameState.outBuffer.writeOpcode(224);
                    GameState.outBuffer.writeShortAdd(x);
                    GameState.outBuffer.writeShortLEAdd(GameState.selectedX * -1266010371);
                    GameState.outBuffer.writeShortLE(GameState.selectedId * -1911127929);
                    GameState.outBuffer.writeShortAdd(widget.frameDelay * -181409537);
                    GameState.outBuffer.writeIntMiddle(AbstractSmoother.selectedSpellWidget * -464823961);
                    GameState.outBuffer.writeIntLE(y);
                }
            }

            // Same tile-with-id form as actions 21 and 20, under opcode 252.
            if (action == 22) {
                GameState.pendingX = mouseX * 1315483603;
                GameState.pendingY = mouseY * -613726713;
                GameState.pendingFlag = -1136925898;
                GameState.pendingState = 0;
                GameState.actionX = x * -2075522063;
                GameState.actionY = y * -700155223;
                GameState.outBuffer.writeOpcode(252);
                GameState.outBuffer.writeShortAdd(SettingsBlock.baseX * -1719983039 + x);
                GameState.outBuffer.writeShortLEAdd(y + MapLocationLoader.baseY * 803568843);
                GameState.outBuffer.writeShort(arg);
                GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
            }

            // Codes 57 and 1007 both go to ActionDispatch.sendAction, together with the target
            // text and the child's frameDelay. Nothing is sent when the child at (y, x) is
            // missing.
            if (action == 57 || action == 1007) {
                Widget widget = EntityCache.getChild(y, x, (short) 21688);
                if (widget != null) {
                    ActionDispatch.sendAction(arg, y, x, widget.frameDelay * -181409537, target, -635196373);
                }
            }

            // Sends the widget id like action 29, but then flips the variable instead of copying a
            // value into it.
            if (action == 28) {
                GameState.outBuffer.writeOpcode(34);
                GameState.outBuffer.writeInt(y);
                Widget widget = EntityCache.getWidget(y);
                if (widget.actionParams != null && widget.actionParams[0][0] == 5) {
                    int setting = widget.actionParams[0][1];
                    // 1 - v swaps 0 and 1, so 0 becomes 1 and 1 becomes 0. A variable already
                    // holding another number, such as 3, becomes -2.
                    Varps.values[setting] = 1 - Varps.values[setting];
                    ColorTagHelper.applyClientOption(setting, (short) -7179);
                }
            }

            // Spell on a widget slot: y and x name the target and arg the item, and the spell's
            // widget and child come from the action 25 selection.
            if (action == 32) {
                GameState.outBuffer.writeOpcode(3);
                GameState.outBuffer.writeInt(y);
                GameState.outBuffer.writeShortAdd(GameState.selectedId * -1911127929);
                GameState.outBuffer.writeInt(AbstractSmoother.selectedSpellWidget * -464823961);
                GameState.outBuffer.writeShortLE(x);
                GameState.outBuffer.writeShortLE(arg);
                GameState.busy = 0;
                PacketState.pendingWidget = EntityCache.getWidget(y);
                GameState.pendingEntity = x * -1530235251;
            }

            // Spell on a world object: the object id from bits 14 and up of arg is sent along with
            // the selected spell widget and child.
            if (action == 2) {
                GameState.pendingX = mouseX * 1315483603;
                GameState.pendingY = mouseY * -613726713;
                GameState.pendingFlag = -1136925898;
                GameState.pendingState = 0;
                GameState.actionX = x * -2075522063;
                GameState.actionY = y * -700155223;
                GameState.outBuffer.writeOpcode(206);
                GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                GameState.outBuffer.writeShortLEAdd(y + MapLocationLoader.baseY * 803568843);
                GameState.outBuffer.writeIntLE(AbstractSmoother.selectedSpellWidget * -464823961);
                GameState.outBuffer.writeShortAdd(arg >> 14 & '\u7fff');
                GameState.outBuffer.writeShortLEAdd(x + SettingsBlock.baseX * -1719983039);
                GameState.outBuffer.writeShortLE(GameState.selectedId * -1911127929);
            }

            // Another object option, like action 4, with the fields in opcode 94's order.
            if (action == 5) {
                GameState.pendingX = mouseX * 1315483603;
                GameState.pendingY = mouseY * -613726713;
                GameState.pendingFlag = -1136925898;
                GameState.pendingState = 0;
                GameState.actionX = x * -2075522063;
                GameState.actionY = y * -700155223;
                GameState.outBuffer.writeOpcode(94);
                GameState.outBuffer.writeShortLE(x + SettingsBlock.baseX * -1719983039);
                GameState.outBuffer.writeShort(y + MapLocationLoader.baseY * 803568843);
                GameState.outBuffer.writeShort(arg >> 14 & '\u7fff');
                GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
            }

            if (action == 44 && GameState.players[arg] != null) {
                GameState.pendingX = mouseX * 1315483603;
                GameState.pendingY = mouseY * -613726713;
                GameState.pendingFlag = -1136925898;
                GameState.pendingState = 0;
                GameState.actionX = x * -2075522063;
                GameState.actionY = y * -700155223;
                GameState.outBuffer.writeOpcode(199);
                GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                GameState.outBuffer.writeShortAdd(arg);
            }

            // Selects an inventory item for a later use-on action. Because of its else, the
            // cleanup at the end does not run, so cursorMode stays set after this call.
            if (action == 38) {
                Sound.clearSpellSelection((short) 255);
                Widget widget = EntityCache.getWidget(y);
                // This value is nonzero once descaled, so the next dispatch that reaches the final
                // block resets it and marks the widget stored in ResourceReader.slot.
                GameState.cursorMode = 56079881;
                // x, y and arg are kept as slot, widget id and item id. Actions 1, 7, 14, 16 and
                // 31 send them back as the item being used.
                TextTags.pendingCount = x * -1552941311;
                ResourceReader.slot = y * 488235383;
                WorkerThread.itemIndex = arg * 1801282971;
                SettingsBlock.markTriggered(widget);
                GameState.selectedItemName = ColorTagHelper.toColorTag(16748608) + GameState.getItemDefinition(arg).name + ColorTagHelper.toColorTag(16777215);
                if (GameState.selectedItemName == null) {
                    GameState.selectedItemName = "null";
                }
            } else {
                if (action == 48 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(175);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                }

                // Asks the collision map for a walk to (x, y) on the current plane. This branch
                // writes no packet itself.
                if (action == 23) {
                    CollisionMap.map.walkTo(ActionState.plane * -1093536619, x, y);
                }

                // Same widget-slot form as action 39, under opcode 26.
                if (action == 41) {
                    GameState.outBuffer.writeOpcode(26);
                    GameState.outBuffer.writeInt(y);
                    GameState.outBuffer.writeShortLE(arg);
                    GameState.outBuffer.writeShortLE(x);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Use the selected item on an npc, sending the three values saved by action 38.
                if (action == 7 && GameState.npcs[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(132);
                    GameState.outBuffer.writeShort(TextTags.pendingCount * 2106654977);
                    GameState.outBuffer.writeShortLE(arg);
                    GameState.outBuffer.writeIntMiddle(ResourceReader.slot * -1356904377);
                    GameState.outBuffer.writeShortLEAdd(WorkerThread.itemIndex * -1072007021);
                    GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                }

                if (action == 36) {
                    int size = 92;
                    GameState.outBuffer.writeOpcode(88);
                    GameState.outBuffer.writeShortLE(arg);
                    GameState.outBuffer.writeInt(y);
                    GameState.outBuffer.writeShortLEAdd(x);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Same player guard as action 47, with a subtracted flag byte.
                if (action == 46 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(229);
                    GameState.outBuffer.writeShortLE(arg);
                    GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                }

                // Examine-style npc option: sends the npc's definition id rather than its index.
                // No packet goes out when the slot is empty or when resolve() yields null.
                if (action == 1003) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    Camera cam = GameState.npcs[arg];
                    if (cam != null) {
                        ItemDef camDef = cam.config;
                        // A definition with variants is replaced by whatever resolve() chooses.
                        // Its id is then the one sent.
                        if (camDef.variants != null) {
                            camDef = camDef.resolve();
                        }

                        if (camDef != null) {
                            GameState.outBuffer.writeOpcode(130);
                            GameState.outBuffer.writeShortAdd(camDef.id * 1380254665);
                        }
                    }
                }

                // Closes the open interface locally and writes no packet.
                if (action == 26) {
                    SessionManager.closeInterface();
                }

                if (action == 9 && GameState.npcs[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(189);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                }

                // Spell on an npc, using the selected child and widget from action 25.
                if (action == 8 && GameState.npcs[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(40);
                    GameState.outBuffer.writeShortAdd(GameState.selectedId * -1911127929);
                    GameState.outBuffer.writeIntMiddle(AbstractSmoother.selectedSpellWidget * -464823961);
                    GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShortLE(arg);
                }

                // Same widget-slot form as action 39, with a big-endian short slot.
                if (action == 35) {
                    GameState.outBuffer.writeOpcode(212);
                    GameState.outBuffer.writeShort(x);
                    GameState.outBuffer.writeIntMiddle(y);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Fifth object option: absolute x, absolute y, the flag byte, then the object id.
                if (action == 1001) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(30);
                    GameState.outBuffer.writeShortLEAdd(x + SettingsBlock.baseX * -1719983039);
                    GameState.outBuffer.writeShortAdd(MapLocationLoader.baseY * 803568843 + y);
                    GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShort(arg >> 14 & '\u7fff');
                }

                if (action == 3) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(185);
                    GameState.outBuffer.writeShortLE(arg >> 14 & '\u7fff');
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShort(y + MapLocationLoader.baseY * 803568843);
                    GameState.outBuffer.writeShortLE(SettingsBlock.baseX * -1719983039 + x);
                }

                // Ground item option in opcode 2's order, with arg as the item id.
                if (action == 19) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(2);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeShortAdd(y + MapLocationLoader.baseY * 803568843);
                    GameState.outBuffer.writeShortLEAdd(SettingsBlock.baseX * -1719983039 + x);
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                }

                // Use the selected item on a ground item at the tile. It sends all three saved
                // values plus the tile and arg.
                if (action == 16) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(72);
                    GameState.outBuffer.writeShort(WorkerThread.itemIndex * -1072007021);
                    GameState.outBuffer.writeIntAlt(ResourceReader.slot * -1356904377);
                    GameState.outBuffer.writeShortAdd(y + MapLocationLoader.baseY * 803568843);
                    GameState.outBuffer.writeShortLE(arg);
                    GameState.outBuffer.writeShortLE(x + SettingsBlock.baseX * -1719983039);
                    GameState.outBuffer.writeShort(TextTags.pendingCount * 2106654977);
                    GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                }

                // Same widget-slot form as action 39, under opcode 246.
                if (action == 37) {
                    GameState.outBuffer.writeOpcode(246);
                    GameState.outBuffer.writeShortLE(x);
                    GameState.outBuffer.writeShortLEAdd(arg);
                    GameState.outBuffer.writeInt(y);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Sends arg with opcode 156 after saving only the mouse position. Action 1005
                // falls back to the same packet.
                if (action == 1004) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.outBuffer.writeOpcode(156);
                    GameState.outBuffer.writeShortLE(arg);
                }

                if (action == 51 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(220);
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShort(arg);
                }

                // Same widget-slot form as action 39, with a little-endian int widget id.
                if (action == 33) {
                    GameState.outBuffer.writeOpcode(165);
                    GameState.outBuffer.writeShortLE(x);
                    GameState.outBuffer.writeShort(arg);
                    GameState.outBuffer.writeIntLE(y);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                if (action == 50 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(95);
                    GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShort(arg);
                }

                if (action == 18) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(186);
                    GameState.outBuffer.writeShortLEAdd(MapLocationLoader.baseY * 803568843 + y);
                    GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShortLEAdd(x + SettingsBlock.baseX * -1719983039);
                    GameState.outBuffer.writeShortLEAdd(arg);
                }

                if (action == 45 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(237);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                }

                // Use the selected item on another widget slot. It sends the target (y, x, arg)
                // and the source saved by action 38, then marks the target widget like the other
                // slot branches.
                if (action == 31) {
                    GameState.outBuffer.writeOpcode(107);
                    GameState.outBuffer.writeIntLE(y);
                    GameState.outBuffer.writeShortLEAdd(x);
                    GameState.outBuffer.writeShortLE(TextTags.pendingCount * 2106654977);
                    GameState.outBuffer.writeShortLEAdd(arg);
                    GameState.outBuffer.writeShortLE(WorkerThread.itemIndex * -1072007021);
                    GameState.outBuffer.writeIntLE(ResourceReader.slot * -1356904377);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Spell on a player, carrying the spell selection from action 25.
                if (action == 15 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(110);
                    GameState.outBuffer.writeShort(GameState.selectedId * -1911127929);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeIntMiddle(AbstractSmoother.selectedSpellWidget * -464823961);
                    GameState.outBuffer.writeByte(Settings.flags[82] ? 1 : 0);
                }

                if (action == 12 && GameState.npcs[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(76);
                    GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShortLE(arg);
                }

                // Use the selected item on a player, with the values from action 38.
                if (action == 14 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(37);
                    GameState.outBuffer.writeInt(ResourceReader.slot * -1356904377);
                    GameState.outBuffer.writeShortLEAdd(arg);
                    GameState.outBuffer.writeShort(TextTags.pendingCount * 2106654977);
                    GameState.outBuffer.writeByteNegate(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShortAdd(WorkerThread.itemIndex * -1072007021);
                }

                // Plain widget button. When contentType is positive,
                // FrameSmoother.handleWidgetEvent decides whether the click still goes out as
                // opcode 34. Otherwise it always does.
                if (action == 24) {
                    Widget widget = EntityCache.getWidget(y);
                    boolean handled = true;
                    if (widget.contentType * -202095703 > 0) {
                        handled = FrameSmoother.handleWidgetEvent(widget, (byte) -3);
                    }

                    if (handled) {
                        GameState.outBuffer.writeOpcode(34);
                        GameState.outBuffer.writeInt(y);
                    }
                }

                if (action == 49 && GameState.players[arg] != null) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(218);
                    GameState.outBuffer.writeShortLEAdd(arg);
                    GameState.outBuffer.writeByteSubtract(Settings.flags[82] ? 1 : 0);
                }

                // Item count check: a slot count of 100000 or more is shown locally as a chat
                // line, for 150000 as "150000 x " followed by the item name. Smaller counts, or a
                // missing widget, send opcode 156 like action 1004. In either case the widget is
                // marked afterwards.
                if (action == 1005) {
                    Widget widget = EntityCache.getWidget(y);
                    if (widget != null && widget.gridY[x] >= 100000) {
                        GameFlow.addChatMessage(27, "", widget.gridY[x] + " x " + GameState.getItemDefinition(arg).name);
                    } else {
                        GameState.outBuffer.writeOpcode(156);
                        GameState.outBuffer.writeShortLE(arg);
                    }

                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Object option with the flag byte first and the id from bits 14 and up of arg
                // third.
                if (action == 6) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(24);
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                    GameState.outBuffer.writeShort(SettingsBlock.baseX * -1719983039 + x);
                    GameState.outBuffer.writeShort(arg >> 14 & '\u7fff');
                    GameState.outBuffer.writeShortAdd(MapLocationLoader.baseY * 803568843 + y);
                }

                if (action == 43) {
                    GameState.outBuffer.writeOpcode(125);
                    GameState.outBuffer.writeShort(arg);
                    GameState.outBuffer.writeShortLE(x);
                    GameState.outBuffer.writeIntMiddle(y);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Same widget-slot form as action 39, under opcode 211.
                if (action == 42) {
                    GameState.outBuffer.writeOpcode(211);
                    GameState.outBuffer.writeShortAdd(x);
                    GameState.outBuffer.writeInt(y);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.busy = 0;
                    PacketState.pendingWidget = EntityCache.getWidget(y);
                    GameState.pendingEntity = x * -1530235251;
                }

                // Opens a dialog only when none is open. The command is sent, the child at (y, x)
                // becomes dialogWidget and is marked; while dialogWidget is set, this action does
                // nothing.
                if (action == 30 && GameState.dialogWidget == null) {
                    EntityCache.sendCommand(y, x, (short) 4032);
                    GameState.dialogWidget = EntityCache.getChild(y, x, (short) 4516);
                    SettingsBlock.markTriggered(GameState.dialogWidget);
                }

                // Spell on a ground item at the tile, with arg as the item id.
                if (action == 17) {
                    GameState.pendingX = mouseX * 1315483603;
                    GameState.pendingY = mouseY * -613726713;
                    GameState.pendingFlag = -1136925898;
                    GameState.pendingState = 0;
                    GameState.actionX = x * -2075522063;
                    GameState.actionY = y * -700155223;
                    GameState.outBuffer.writeOpcode(242);
                    GameState.outBuffer.writeInt(AbstractSmoother.selectedSpellWidget * -464823961);
                    GameState.outBuffer.writeShortLE(x + SettingsBlock.baseX * -1719983039);
                    GameState.outBuffer.writeShortLE(MapLocationLoader.baseY * 803568843 + y);
                    GameState.outBuffer.writeShortAdd(arg);
                    GameState.outBuffer.writeShort(GameState.selectedId * -1911127929);
                    GameState.outBuffer.writeByteAdd(Settings.flags[82] ? 1 : 0);
                }

                // Runs for every action except 25 and 38. An item selection left by action 38 is
                // cancelled here and its widget marked so it can redraw.
                if (GameState.cursorMode * -1710049223 != 0) {
                    GameState.cursorMode = 0;
                    SettingsBlock.markTriggered(EntityCache.getWidget(ResourceReader.slot * -1356904377));
                }

                // A spell chosen by action 25 therefore lasts only until the next dispatch that
                // reaches this point.
                if (GameState.spellSelected) {
                    Sound.clearSpellSelection((short) 255);
                }

                // The slot branches set busy to 0 just before, so this marks their pending widget.
                // A widget kept from an earlier call is marked as long as busy stays zero.
                if (PacketState.pendingWidget != null && GameState.busy * 756602047 == 0) {
                    SettingsBlock.markTriggered(PacketState.pendingWidget);
                }

            }
        }
    }

    /**
     * Returns the bytes of file id, or null when the index entry is missing, the length or start
     * sector is out of range, any sector header disagrees, the chain ends early, or an IOException
     * occurs. It follows the sector chain from the index entry and copies up to 512 bytes from
     * each sector.
     */
    public byte[] readFile(int id) {
        synchronized (dataFile) {
            try {
                // Entry id spans bytes id*6 to id*6+5, so the index must be at least 6 + id*6
                // long. For id 10 it needs 66 bytes.
                if (indexFile.length(-1606211368) < 6 + id * 6) {
                    return null;
                }

                // Index entry: 3-byte size, 3-byte first sector
                indexFile.seek((long) (id * 6));
                indexFile.read(sectorBuffer, 0, 6, -209747204);
                // Three big-endian bytes: 00 02 10 give 2*256 + 16 = 528. The start sector is
                // decoded the same way from bytes 3 to 5.
                int size = ((sectorBuffer[2] & 255) + ((sectorBuffer[0] & 255) << 16) + ((sectorBuffer[1] & 255) << 8));
                int sector = (((sectorBuffer[4] & 255) << 8) + ((sectorBuffer[3] & 255) << 16) + (sectorBuffer[5] & 255));

                byte[] data;
                // A length of 0 passes and produces an empty array, since the loop below does not
                // run.
                if (size >= 0 && size <= maxFileSize * 1691233917) {
                    // Sector 0 is rejected, and so is a start beyond the number of whole sectors
                    // in the data file.
                    if (sector > 0 && sector <= dataFile.length(2081122554) / 520L) {
                        data = new byte[size];
                        int dataOffset = 0;

                        // chunkIndex counts sectors in the chain and must match the number stored
                        // in each header.
                        for (int chunkIndex = 0; dataOffset < size; ++chunkIndex) {
                            // A next pointer of 0 ends the chain. Reaching it while bytes are
                            // still owed means the file is shorter than its index entry.
                            if (sector == 0) {
                                return null;
                            }

                            dataFile.seek((long) (sector * 520));
                            // A 1000-byte file takes two sectors: 512 bytes from the first, then
                            // 1000 - 512 = 488 from the second.
                            int chunkLen = size - dataOffset;
                            if (chunkLen > 512) {
                                chunkLen = 512;
                            }

                            // Sector header: file id, chunk index, next sector, store id
                            dataFile.read(sectorBuffer, 0, chunkLen + 8, -1449235454);
                            int storedId = ((sectorBuffer[0] & 255) << 8) + (sectorBuffer[1] & 255);
                            int storedChunk = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                            // The next sector is three big-endian bytes in header bytes 4 to 6.
                            // File id and chunk number are two bytes each before it.
                            int nextSector = ((sectorBuffer[5] & 255) << 8) + ((sectorBuffer[4] & 255) << 16) + (sectorBuffer[6] & 255);
                            int storedStore = sectorBuffer[7] & 255;
                            // Rejects a sector that belongs to another file, another chunk
                            // position or another store. This stops a broken chain from returning
                            // mixed data.
                            if (id != storedId || storedChunk != chunkIndex || storeId * 2050793387 != storedStore) {
                                return null;
                            }

                            // 0 is allowed here as the end marker. The check at the top of the
                            // loop turns it into null if more data is still needed.
                            if (nextSector < 0 || nextSector > dataFile.length(1027604024) / 520L) {
                                return null;
                            }

                            for (int k = 0; k < chunkLen; ++k) {
                                data[dataOffset++] = sectorBuffer[k + 8];
                            }

                            sector = nextSector;
                        }

                        return data;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The first three assignments are replaced straight away. The fields end up holding the given
     * streams and the scaled store id and size limit.
     */
    public FileStore(int storeId, BufferedStreamCache dataFile, BufferedStreamCache indexFile, int maxFileSize) {
        this.dataFile = null;
        this.indexFile = null;
        this.maxFileSize = 1337053704;
        this.storeId = storeId * 530670339;
        this.dataFile = dataFile;
        this.indexFile = indexFile;
        this.maxFileSize = maxFileSize * 1585920725;
    }

    /**
     * Writes length bytes from src as file id and returns false so the caller can retry. When
     * isNew is true it reuses the sectors of the existing chain and only extends at the end; when
     * false it starts a fresh chain past the end of the data file. The index entry is rewritten
     * before any sector is touched.
     */
    boolean writeData(int id, byte[] src, int length, boolean isNew, int key) {
        synchronized (dataFile) {
            try {
                int startBlock;
                if (isNew) {
                    // Reuse needs an existing index entry. Without one, false makes writeFile
                    // retry in append mode.
                    if (indexFile.length(2143349893) < 6 + id * 6) {
                        return false;
                    }

                    indexFile.seek((long) (id * 6));
                    indexFile.read(sectorBuffer, 0, 6, 602160758);
                    // Only the start sector is read from the old entry. The old length is not
                    // needed, since the header chain says where the old data goes.
                    startBlock = ((sectorBuffer[3] & 255) << 16) + ((sectorBuffer[4] & 255) << 8) + (sectorBuffer[5] & 255);
                    if (startBlock <= 0 || startBlock > dataFile.length(1916476923) / 520L) {
                        return false;
                    }
                } else {
                    // Append at the end of the data file
                    startBlock = (int) ((dataFile.length(-1167510203) + 519L) / 520L);
                    // Sector 0 is never valid for readFile, so an empty data file starts its first
                    // chain at sector 1.
                    if (startBlock == 0) {
                        startBlock = 1;
                    }
                }

                // New index entry: big-endian 24-bit length, then start sector. It is written
                // before the data sectors.
                sectorBuffer[0] = (byte) (length >> 16);
                sectorBuffer[1] = (byte) (length >> 8);
                sectorBuffer[2] = (byte) length;
                sectorBuffer[3] = (byte) (startBlock >> 16);
                sectorBuffer[4] = (byte) (startBlock >> 8);
                sectorBuffer[5] = (byte) startBlock;
                indexFile.seek((long) (id * 6));
                indexFile.write(sectorBuffer, 0, 6, 1769550700);
                int written = 0;

                // Each pass writes one sector: the 8-byte header, then up to 512 bytes of src
                // starting at written.
                for (int chunkIndex = 0; written < length; ++chunkIndex) {
                    int nextBlock = 0;
                    // While still overwriting, the existing header supplies the next sector so the
                    // old chain is walked in order.
                    if (isNew) {
                        dataFile.seek((long) (startBlock * 520));

                        try {
                            dataFile.read(sectorBuffer, 0, 8, 295289594);
                        } catch (EOFException e) {
                            break;
                        }

                        int expectedId = (sectorBuffer[1] & 255) + ((sectorBuffer[0] & 255) << 8);
                        int expectedChunk = (sectorBuffer[3] & 255) + ((sectorBuffer[2] & 255) << 8);
                        nextBlock = (sectorBuffer[6] & 255) + ((sectorBuffer[5] & 255) << 8) + ((sectorBuffer[4] & 255) << 16);
                        int expectedStore = sectorBuffer[7] & 255;
                        // A header for another file, chunk or store means the old chain cannot be
                        // reused. False sends writeFile to the append attempt.
                        if (expectedId != id || chunkIndex != expectedChunk || expectedStore != storeId * 2050793387) {
                            return false;
                        }

                        if (nextBlock < 0 || nextBlock > dataFile.length(-632127161) / 520L) {
                            return false;
                        }
                    }

                    // No further old sector exists, so from here on the write appends. isNew is
                    // cleared so later passes skip the header read.
                    if (nextBlock == 0) {
                        isNew = false;
                        // Same rounding as above: the next sector goes just past the current end
                        // of the data file.
                        nextBlock = (int) ((dataFile.length(680587379) + 519L) / 520L);
                        if (nextBlock == 0) {
                            ++nextBlock;
                        }

                        // The sector being written may itself sit at the end of the file and not
                        // yet extend it. With the file 2600 bytes long and startBlock 5, the
                        // rounding gives 5, so 6 is used.
                        if (nextBlock == startBlock) {
                            ++nextBlock;
                        }
                    }

                    // The last chunk stores next sector 0 to end the chain. For length 1000 with
                    // 512 written, 488 <= 512 gives 0.
                    if (length - written <= 512) {
                        nextBlock = 0;
                    }

                    // Header layout matches readFile: two-byte id, two-byte chunk number,
                    // three-byte next sector, one store byte.
                    sectorBuffer[0] = (byte) (id >> 8);
                    sectorBuffer[1] = (byte) id;
                    sectorBuffer[2] = (byte) (chunkIndex >> 8);
                    sectorBuffer[3] = (byte) chunkIndex;
                    sectorBuffer[4] = (byte) (nextBlock >> 16);
                    sectorBuffer[5] = (byte) (nextBlock >> 8);
                    sectorBuffer[6] = (byte) nextBlock;
                    // Only the low 8 bits of the store number fit. readFile compares that byte
                    // with the full descaled value.
                    sectorBuffer[7] = (byte) (storeId * 2050793387);
                    dataFile.seek((long) (startBlock * 520));
                    dataFile.write(sectorBuffer, 0, 8, 2066579113);
                    int chunkLen = length - written;
                    if (chunkLen > 512) {
                        chunkLen = 512;
                    }

                    // The payload directly follows the header, so sector bytes 8 to 519 hold chunk
                    // data.
                    dataFile.write(src, written, chunkLen, 1871848158);
                    written += chunkLen;
                    // The next pass writes at the sector chosen above. After the last chunk this
                    // is 0 and the loop ends because written has reached length.
                    startBlock = nextBlock;
                }

                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Stores length bytes of data as file id and reports whether either attempt succeeded. A
     * negative length or one above the size limit throws IllegalArgumentException before anything
     * is written. The lock is the same one writeData takes, and Java monitors are reentrant, so
     * the nested acquisition does not block.
     */
    public boolean writeFile(int id, byte[] data, int length, int key) {
        synchronized (dataFile) {
            if (length >= 0 && length <= maxFileSize * 1691233917) {
                // Try overwriting the existing sector chain first, then append a new one
                boolean result = writeData(id, data, length, true, -218714770);
                if (!result) {
                    result = writeData(id, data, length, false, 1054377071);
                }

                return result;
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Paints one frame of the pre-game screens into InputListener.renderer and then blits it to
     * HuffmanCodec.canvas. The frame is world select, or else background, state-dependent text and
     * buttons, two flame strips blended from a 256-entry palette, the mute icon and the realm
     * button. Every x position is offset by NpcSync.seed so the layout shifts with the canvas
     * width. The fonts are used as given: mainGraphics for most text, sideGraphics for footers and
     * status, overlayGraphics for the three info lines on screen 5.
     */
    static void drawGameScreen(GameFont mainGraphics, GameFont sideGraphics, GameFont overlayGraphics, boolean fullRedraw, byte mode) {
        if (fullRedraw) {
            // Recomputes the horizontal offset as half the difference between the canvas width and
            // the screen width, both read through their scaled fields. The stored values are
            // scaled again, and later reads descale them.
            NpcSync.seed = (EntityMover.canvasWidth * 2104430923 - GameState.screenWidth * 1386143757) / 2 * -1646540671;
            NpcSync.hashSeed = NpcSync.seed * -2012744469 - 1809848210;
        }

        if (NpcSync.worldSelectOpen) {
            // World selection replaces the whole title screen, so nothing below runs in this case.
            EntryHistory.drawWorldSelect(mainGraphics, sideGraphics, (byte) 20);
        } else {
            if (fullRedraw) {
                // On a full redraw the background is drawn as two halves 382 pixels apart. The
                // logo is drawn unless hideScrollbar is set.
                SharedHolder.instance.draw(NpcSync.seed * -468945023, 0);
                NpcSync.renderer.draw(382 + NpcSync.seed * -468945023, 0);
                if(GameState.hideScrollbar==false) {
                    ObjectTypeTable.titleLogo.draw(382 + NpcSync.seed * -468945023 - ObjectTypeTable.titleLogo.height / 2, 18);
                }
            }

            // States 0 and 5 show loading text, a progress bar and a status label.
            if (Client.state * -684224463 == 0 || Client.state * -684224463 == 5) {
                // Loading text and bar, raised by 20px
                int topPad = 20;

                // topPad moves the text and the bar up by 20 pixels from their base rows of 245,
                // 253 and 276.
                mainGraphics.drawCenteredText(Strings.loadingText, 180 + 23501379 * NpcSync.hashSeed, 245 - topPad, 16777215, -1);

                // Progress bar
                int barY = 253 - topPad;
                // Outer box 304 by 34, inner box 302 by 32, then a filled part whose width comes
                // from NpcSync.magic and an empty part making up the rest of 300. A reading of 150
                // fills half the bar.
                DrawUtil.fillRect(180 + 23501379 * NpcSync.hashSeed - 152, barY + 0, 304, 34, 9179409);
                DrawUtil.fillRect(180 + 23501379 * NpcSync.hashSeed - 151, barY + 1, 302, 32, 0);
                DrawUtil.fillRect(180 + 23501379 * NpcSync.hashSeed - 150, barY + 2, NpcSync.magic * -2136314695, 30, 9179409);
                DrawUtil.fillRect(180 + 23501379 * NpcSync.hashSeed - 150 + NpcSync.magic * -2136314695, barY + 2, 300 - NpcSync.magic * -2136314695, 30, 0);

                mainGraphics.drawCenteredText(NpcSync.label, 180 + 23501379 * NpcSync.hashSeed, 276 - topPad, 16777215, -1);
            }

            // State 20 shows three info lines and, unless flags is 4, the entered username and a
            // masked password.
            if (Client.state * -684224463 == 20) {
                NpcSync.secondaryCache.draw(180 + 23501379 * NpcSync.hashSeed - NpcSync.secondaryCache.width / 2, 271 - NpcSync.secondaryCache.height / 2);
                int lineY = 211;
                mainGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                lineY += 15;
                mainGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                lineY += 15;
                mainGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                lineY += 15;
                lineY += 10;
                if(NpcSync.flags*-1261736495 != 4) {
                    mainGraphics.drawText(Strings.usernameLabel, 180 + 23501379 * NpcSync.hashSeed - 110, lineY, 16777215, 0);
                    int maxWidth = 200;
                    String suffix;
                    // Drops characters from the end until the name fits in 200 pixels, so the
                    // start of the name stays visible here.
                    for (suffix = NpcSync.username; mainGraphics.stringWidth(suffix) > maxWidth; suffix = suffix.substring(0, suffix.length() - 1)) {
                        ;
                    }

                    mainGraphics.drawText(TextFormat.formatInput(suffix), 180 + 23501379 * NpcSync.hashSeed - 70, lineY, 16777215, 0);
                    lineY += 15;
                    String prefix = Strings.passwordLabel;
                    // The password is shown as one asterisk per character, so only its length is
                    // revealed.
                    int len = NpcSync.password.length();
                    char[] dots = new char[len];

                    // Mask the entered text with asterisks
                    for (int i = 0; i < len; ++i) {
                        // 42 is the char code of '*'.
                        dots[i] = 42;
                    }

                    String passMasked = new String(dots);
                    mainGraphics.drawText(prefix + passMasked, 180 + 23501379 * NpcSync.hashSeed - 108, lineY, 16777215, 0);
                    lineY += 15;
                }
            }

            // States 10 and 11 draw one of several panels picked by NpcSync.flags. Other flag
            // values draw only the background image here.
            if (Client.state * -684224463 == 10 || Client.state * -684224463 == 11) {
                NpcSync.secondaryCache.draw(23501379 * NpcSync.hashSeed, 171);
                int x;
                // Panel 0: welcome text, two buttons and a footer.
                if (NpcSync.flags * -1261736495 == 0) {
                    int lineY = 251;
                    mainGraphics.drawCenteredText(Strings.welcomeText, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 30;
                    // Buttons are centred 80 pixels left and right of the middle. Each button
                    // image is drawn from 73 pixels left and 20 above its centre, and the label
                    // sits in a 144 by 40 box at the same corner.
                    x = 23501379 * NpcSync.hashSeed + 180 - 80;
                    int yx = 291;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawSprite(Strings.firstButtonText, x - 73, yx - 20, 144, 40, 16777215, 0, 1, 1, 0);
                    x = 23501379 * NpcSync.hashSeed + 180 + 80;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawSprite(Strings.secondButtonText, x - 73, yx - 20, 144, 40, 16777215, 0, 1, 1, 0);
                    yx = 357;
                    sideGraphics.drawCenteredText(Strings.welcomeFooter, 180 + 23501379 * NpcSync.hashSeed, yx, 16776960, 0);
                } else if (NpcSync.flags * -1261736495 == 1) {
                    mainGraphics.drawCenteredText(Strings.messageTitle, 180 + 23501379 * NpcSync.hashSeed, 211, 16776960, 0);
                    int lineY = 236;
                    mainGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;

                    // Two buttons, left and right
                    x = 23501379 * NpcSync.hashSeed + 180 - 80;
                    int yx = 321;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.confirmText, x, yx + 5, 16777215, 0);
                    x = 80 + 23501379 * NpcSync.hashSeed + 180;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.cancelText, x, yx + 5, 16777215, 0);

                } else if (NpcSync.flags * -1261736495 == 2) {
                    int lineY = 211;
                    mainGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    lineY += 10;
                    mainGraphics.drawText(Strings.usernameLabel, 180 + 23501379 * NpcSync.hashSeed - 110, lineY, 16777215, 0);
                    int maxWidth = 200;
                    String visible;
                    // Unlike state 20, this drops characters from the front, so the end being
                    // typed stays visible when the name is wider than 200 pixels.
                    for (visible = NpcSync.username; mainGraphics.stringWidth(visible) > maxWidth; visible = visible.substring(1)) {
                        ;
                    }

                    // Blinking cursor on the focused field
                    mainGraphics.drawText(TextFormat.formatInput(visible) + (((NpcSync.level * -763095547 == 0 ? 1 : 0) & (Client.loopCycle * 1026470457 % 40 < 20 ? 1 : 0)) != 0 ? ColorTagHelper.toColorTag(16776960) + TextTags.pipeText : ""), 180 + 23501379 * NpcSync.hashSeed - 70, lineY, 16777215, 0);
                    lineY += 15;
                    String dots = Strings.passwordLabel;
                    int len = NpcSync.password.length();
                    char[] dotArr = new char[len];

                    for (int i = 0; i < len; ++i) {
                        dotArr[i] = 42;
                    }

                    String masked = new String(dotArr);
                    // Same blink for the password line, shown when level is 1.
                    mainGraphics.drawText(dots + masked + (((NpcSync.level * -763095547 == 1 ? 1 : 0) & (Client.loopCycle * 1026470457 % 40 < 20 ? 1 : 0)) != 0 ? ColorTagHelper.toColorTag(16776960) + TextTags.pipeText : ""), 180 + 23501379 * NpcSync.hashSeed - 108, lineY, 16777215, 0);
                    lineY += 15;
                    // Two buttons, left and right
                    x = 180 + 23501379 * NpcSync.hashSeed - 80;
                    int yx = 321;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.loginText, x, yx + 5, 16777215, 0);
                    x = 80 + 23501379 * NpcSync.hashSeed + 180;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.cancelText, x, yx + 5, 16777215, 0);
                    sideGraphics.drawCenteredText(Strings.loginFooter, 180 + 23501379 * NpcSync.hashSeed, 357, 16776960, 0);
                } else if (NpcSync.flags * -1261736495 == 4) {
                    mainGraphics.drawCenteredText(Strings.codeTitle, 180 + 23501379 * NpcSync.hashSeed, 211, 16776960, 0);
                    int lineY = 236;
                    mainGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16777215, 0);
                    lineY += 15;
                    String dots = Strings.codeLabel;
                    int len = MaskedInput.text.length();
                    char[] maskChars = new char[len];

                    for (int i = 0; i < len; ++i) {
                        maskChars[i] = 42;
                    }

                    String masked = new String(maskChars);
                    mainGraphics.drawText(dots + masked + ((Client.loopCycle * 1026470457 % 40 < 20 ? 1 : 0) != 0 ? ColorTagHelper.toColorTag(16776960) + TextTags.pipeText : ""), 180 + 23501379 * NpcSync.hashSeed - 108, lineY, 16777215, 0);
                    // The hint is drawn 8 pixels above the line below the code field, and the
                    // option label goes 15 pixels under it.
                    lineY -= 8;
                    mainGraphics.drawText(Strings.optionHint, 180 + 23501379 * NpcSync.hashSeed - 9, lineY, 16776960, 0);
                    lineY += 15;
                    mainGraphics.drawText(Strings.optionLabel, 23501379 * NpcSync.hashSeed + 180 - 9, lineY, 16776960, 0);
                    // The checkbox sits 15 pixels after the end of the label and one font line
                    // height higher, level with the label text.
                    x = 180 + 23501379 * NpcSync.hashSeed - 9 + mainGraphics.stringWidth(Strings.optionLabel) + 15;
                    int yx = lineY - mainGraphics.lineHeight;
                    PaletteSprite checkbox;
                    // The checkbox image shows NpcSync.enabled: KindValue.cache when set,
                    // NpcSync.primaryCache when not.
                    if (NpcSync.enabled) {
                        checkbox = KindValue.cache;
                    } else {
                        checkbox = NpcSync.primaryCache;
                    }

                    checkbox.draw(x, yx);
                    lineY += 15;
                    x = 180 + 23501379 * NpcSync.hashSeed - 80;
                    yx = 321;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.confirmText, x, yx + 5, 16777215, 0);
                    x = 23501379 * NpcSync.hashSeed + 180 + 80;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.cancelText, x, yx + 5, 16777215, 0);
                    sideGraphics.drawCenteredText(Strings.codeFooter, 180 + 23501379 * NpcSync.hashSeed, yx + 36, 255, 0);
                } else if (NpcSync.flags * -1261736495 == 5) {
                    mainGraphics.drawCenteredText(Strings.createTitle, 180 + 23501379 * NpcSync.hashSeed, 201, 16776960, 0);
                    int lineY = 221;
                    overlayGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    overlayGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    overlayGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    lineY += 14;
                    mainGraphics.drawText(Strings.nameLabel, 23501379 * NpcSync.hashSeed + 180 - 145, lineY, 16777215, 0);
                    int maxWidth = 174;

                    String visible;
                    for (visible = NpcSync.username; mainGraphics.stringWidth(visible) > maxWidth; visible = visible.substring(1)) {
                        ;
                    }

                    mainGraphics.drawText(TextFormat.formatInput(visible) + (Client.loopCycle * 1026470457 % 40 < 20 ? ColorTagHelper.toColorTag(16776960) + TextTags.pipeText : ""), 180 + 23501379 * NpcSync.hashSeed - 34, lineY, 16777215, 0);
                    lineY += 15;
                    // Two buttons, left and right
                    x = 180 + 23501379 * NpcSync.hashSeed - 80;
                    int yx = 321;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.createText, x, yx + 5, 16777215, 0);
                    x = 180 + 23501379 * NpcSync.hashSeed + 80;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.backText, x, yx + 5, 16777215, 0);
                } else if (NpcSync.flags * -1261736495 == 6) {
                    int lineY = 211;
                    mainGraphics.drawCenteredText(NpcSync.buildTag, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.versionName, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    mainGraphics.drawCenteredText(NpcSync.prefix, 180 + 23501379 * NpcSync.hashSeed, lineY, 16776960, 0);
                    lineY += 15;
                    x = 23501379 * NpcSync.hashSeed + 180;
                    int yx = 321;
                    NpcSync.tertiaryCache.draw(x - 73, yx - 20);
                    mainGraphics.drawCenteredText(Strings.backText, x, yx + 5, 16777215, 0);
                }
            }

            // A pending flame update is applied once and then cleared, unless noSidebar is set. In
            // that case the position stays pending.
            if (NpcSync.position * -2057645811 > 0 && !GameState.noSidebar) {
                ClientAssets.updateFlames(NpcSync.position * -2057645811, 626868295);
                NpcSync.position = 0;
            }

            // 256 is both the palette size and the number of rows in each flame strip; the clip
            // rectangles span rows 9 to 263.
            int paletteSize = 256;
            int t;
            // While counter is positive, the palette fades toward paletteB. Above 768, blend gets
            // weight 1024 - counter, e.g. 24 for counter 1000; from 257 to 768 paletteB is used as
            // is; from 1 to 256 it blends back with weight 256 - counter.
            if (NpcSync.counter * 948700643 > 0) {
                for (t = 0; t < 256; ++t) {
                    if (NpcSync.counter * 948700643 > 768) {
                        HuffmanCodec.codecTable[t] = ColourBlender.blend(LigatureTable.widths[t], PartyState.paletteB[t], 1024 - NpcSync.counter * 948700643, -2067546620);
                    } else if (NpcSync.counter * 948700643 > 256) {
                        HuffmanCodec.codecTable[t] = PartyState.paletteB[t];
                    } else {
                        HuffmanCodec.codecTable[t] = ColourBlender.blend(PartyState.paletteB[t], LigatureTable.widths[t], 256 - NpcSync.counter * 948700643, -562867895);
                    }
                }
            } else if (NpcSync.offset * -476800185 > 0) {
                // offset runs the same three-phase fade with KindValue.table, but only while
                // counter is not positive.
                for (t = 0; t < 256; ++t) {
                    if (NpcSync.offset * -476800185 > 768) {
                        HuffmanCodec.codecTable[t] = ColourBlender.blend(LigatureTable.widths[t], KindValue.table[t], 1024 - NpcSync.offset * -476800185, -473723166);
                    } else if (NpcSync.offset * -476800185 > 256) {
                        HuffmanCodec.codecTable[t] = KindValue.table[t];
                    } else {
                        HuffmanCodec.codecTable[t] = ColourBlender.blend(KindValue.table[t], LigatureTable.widths[t], 256 - NpcSync.offset * -476800185, -1076935946);
                    }
                }
            } else {
                // With no fade running, the palette is a plain copy of LigatureTable.widths.
                for (t = 0; t < 256; ++t) {
                    HuffmanCodec.codecTable[t] = LigatureTable.widths[t];
                }
            }

            // Limits the background redraw to the left 128-pixel column, so the left strip is
            // blended over a fresh copy each frame.
            DrawUtil.clipTo(NpcSync.seed * -468945023, 9, 128 + NpcSync.seed * -468945023, 7 + paletteSize);
            SharedHolder.instance.draw(NpcSync.seed * -468945023, 0);
            DrawUtil.resetClip();
            t = 0;
            int destIndex = NpcSync.seed * -468945023 + InputListener.renderer.width * -822155747;

            // Alpha-blend the left strip into the frame buffer
            int row;
            int lx;
            // Rows 1 to 254. Each row starts lx pixels in, with lx = 22 + (256 - row) *
            // crcTable[row] / 256. For row 128 and a table value of 64 that is 22 + 32 = 54, so
            // pixels 54 to 127 are touched.
            for (row = 1; row < paletteSize - 1; ++row) {
                lx = 22 + (paletteSize - row) * NpcSync.crcTable[row] / paletteSize;
                if (lx < 0) {
                    lx = 0;
                }

                // tileFlags is read as a grid 128 wide. Skipping lx entries keeps the flag index
                // on the same column as the pixel.
                t += lx;

                for (int col = lx; col < 128; ++col) {
                    int tileFlag = EntryHistory.tileFlags[t++];
                    // A flag of 0 leaves the pixel untouched. Any other flag is both the palette
                    // index and the blend weight.
                    if (tileFlag != 0) {
                        int alphaSrc = tileFlag;
                        int alphaDst = 256 - tileFlag;
                        int srcPixel = HuffmanCodec.codecTable[tileFlag];
                        int dstPixel = InputListener.renderer.pixels[destIndex];
                        // Alpha blend with the source weighted by the flag and the destination by
                        // 256 minus it. Two colour channels are combined in one multiply and the
                        // third separately, then all are shifted right by 8. With flag 64 the
                        // result is 64/256 new colour and 192/256 old.
                        InputListener.renderer.pixels[destIndex++] = ((srcPixel & 16711935) * alphaSrc + (dstPixel & 16711935) * alphaDst & -16711936) + ((dstPixel & '\uff00') * alphaDst + (srcPixel & '\uff00') * alphaSrc & 16711680) >> 8;
                    } else {
                        ++destIndex;
                    }
                }

                // The inner loop moved the index 128 - lx pixels. Adding lx - 128 plus the row
                // stride brings it back to the strip's left edge on the next row.
                destIndex += lx + InputListener.renderer.width * -568569227 - 128;
            }

            // Same treatment for the right strip: clip to the last 128 pixels of the 765-wide
            // layout. The right background is redrawn only when redrawRightPanel is set.
            DrawUtil.clipTo(NpcSync.seed * -468945023 + 765 - 128, 9, 765 + NpcSync.seed * -468945023, 7 + paletteSize);
            if(GameState.redrawRightPanel!=false) {
                NpcSync.renderer.draw(382 + NpcSync.seed * -468945023, 0);
            }

            DrawUtil.resetClip();
            row = 0;
            int dest = NpcSync.seed * -468945023 + InputListener.renderer.width * -822155747 + 24 + 637;

            // Alpha-blend the right strip into the frame buffer
            int line;
            int src;
            int inset;
            int span;
            int pixel;
            // The right strip is at most 103 pixels wide. A row with inset 20 draws 83 pixels
            // starting 20 in, and the flag index then skips 128 - 83 = 45 entries to the next grid
            // row.
            for (line = 1; line < paletteSize - 1; ++line) {
                inset = (paletteSize - line) * NpcSync.crcTable[line] / paletteSize;
                span = 103 - inset;
                pixel = dest + inset;

                for (int col = 0; col < span; ++col) {
                    int flag = EntryHistory.tileFlags[row++];
                    if (flag != 0) {
                        src = flag;
                        int alphaDst = 256 - flag;
                        int srcColor = HuffmanCodec.codecTable[flag];
                        int dstColor = InputListener.renderer.pixels[pixel];
                        InputListener.renderer.pixels[pixel++] = (alphaDst * (dstColor & 65280) + src * (srcColor & 65280) & 16711680) + (src * (srcColor & 16711935) + (dstColor & 16711935) * alphaDst & -16711936) >> 8;
                    } else {
                        ++pixel;
                    }
                }

                row += 128 - span;
                // Moves dest forward one row stride, less the span and the inset just added, so
                // the next row is measured from the same base column.
                dest = pixel + (InputListener.renderer.width * -568569227 - span - inset);
            }

            // The mute icon follows the inverted preference, using entry 1 when it is set and
            // entry 0 when not.
            ResetHelper.muteIcons[EventPumpThread.preferences.inverted ? 1 : 0].draw(NpcSync.seed * -468945023 + 765 - 40, 463);

            // Realm mode button
            if (Client.state * -684224463 > 5 && GameState.mapLoading * 1017874057 == 0) {
                if (TaskQueue.gameContext != null) {
                    int btnX = NpcSync.seed * -468945023 + 5;
                    int btnY = 463;
                    int btnW = 100;
                    int btnH = 35;
                    TaskQueue.gameContext.draw(btnX, btnY);
                    // Realm modes 1 to 3 have fixed labels. Any other value shows worldLabel
                    // followed by the number.
                    if(GameState.realmMode * 1425499025 == 1) {
                        mainGraphics.drawCenteredText("Realism", btnX + btnW / 2, btnY + btnH / 2 - 2, 16777215, 0);
                    } else if(GameState.realmMode * 1425499025 == 2) {
                        mainGraphics.drawCenteredText("PvP", btnX + btnW / 2, btnY + btnH / 2 - 2, 16777215, 0);
                    } else if(GameState.realmMode * 1425499025 == 3) {
                        mainGraphics.drawCenteredText("Economy", btnX + btnW / 2, btnY + btnH / 2 - 2, 16777215, 0);
                    } else {
                        mainGraphics.drawCenteredText(Strings.worldLabel + " " + GameState.realmMode * 1425499025, btnX + btnW / 2, btnY + btnH / 2 - 2, 16777215, 0);
                    }
                    // The second line reports whether SampleQueueThread.soundSource is set.
                    if (SampleQueueThread.soundSource != null) {
                        sideGraphics.drawCenteredText(Strings.activeText, btnX + btnW / 2, btnY + btnH / 2 + 12, 16777215, 0);
                    } else {
                        sideGraphics.drawCenteredText(Strings.inactiveText, btnX + btnW / 2, btnY + btnH / 2 + 12, 16777215, 0);
                    }
                } else {
                    TaskQueue.gameContext = MiscUtil.lookupEntry(TerrainBuilder.pendingPlayer, "sl_button", "", (byte) 96);
                }
            }

            // Copies the finished frame to the canvas. If getGraphics or the copy throws, a
            // repaint request is made instead.
            try {
                Graphics gfx = HuffmanCodec.canvas.getGraphics();
                InputListener.renderer.drawTo(gfx, 0, 0, 577474655);
            } catch (Exception e) {
                HuffmanCodec.canvas.repaint();
            }

        }
    }

    static {
        // 520 bytes hold one full sector: an 8-byte header and 512 bytes of payload.
        sectorBuffer = new byte[520];
    }
}
