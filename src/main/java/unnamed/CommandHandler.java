/*
 * Interprets chat command strings typed by the player, and also checks a widget's script-value
 * requirements and loads a font by group and file name. handleCommand tests the input against a
 * fixed series of local commands in order. Some of them return early. Others fall through, and any
 * input that reaches the end is written to the outgoing buffer as a server command packet. The
 * local commands toggle static client settings or preferences, or dump definition data to standard
 * output or to image files.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CommandHandler {
    boolean hidden;
    String name;
    int count;
    int index;
    boolean enabled;
    static boolean debugMode;
    static ResourceNode musicArchive;
    static Renderer[] spriteCache;
    String text;
    protected static FontMetrics fontMetrics;

    /**
     * Returns true only when every comparison passes. For each index, the evaluated script value
     * is checked against itemCounts[i]: type 2 needs value < required, type 3 needs value >
     * required, type 4 needs value != required, and any other type needs value == required.
     * Example: type 2 with value 4 and required 5 passes, but value 5 fails. A null
     * valueCompareTypes gives false; an empty one gives true.
     */
    static final boolean meetsRequirements(Widget widget, int unused) {
        if(widget.valueCompareTypes == null) {
            return false;
        } else {
            for(int i = 0; i < widget.valueCompareTypes.length; ++i) {
                int value = BlockDecompressor.evaluateScript(widget, i, (byte)17);
                // The required values must be at least as long as valueCompareTypes.
                int required = widget.itemCounts[i];
                if(widget.valueCompareTypes[i] == 2) {
                    if(value >= required) {
                        return false;
                    }
                } else if(widget.valueCompareTypes[i] == 3) {
                    if(value <= required) {
                        return false;
                    }
                } else if(widget.valueCompareTypes[i] == 4) {
                    if(required == value) {
                        return false;
                    }
                } else if(required != value) {
                    return false;
                }
            }

            return true;
        }
    }

    public static GameFont loadFromArchive(IndexedArchive archive, IndexedArchive secondaryArchive, String groupName, String fileName, int unused) {
        // Both ids are resolved through the first archive and then passed, with both archives, to
        // the font loader.
        int groupId = archive.findGroupId(groupName);
        int fileId = archive.findFileInGroup(groupId, fileName, (byte)-82);
        return DefinitionLoader.loadFont(archive, secondaryArchive, groupId, fileId, (byte)63);
    }

    static final void handleCommand(String input, byte _unused) {
        // There is no return in this branch, so the same input continues down the chain and is
        // also sent to the server at the end.
        if (input.equalsIgnoreCase("toggleroof")) {
            EventPumpThread.preferences.enabled = !EventPumpThread.preferences.enabled;
            PreferencesStore.save(-1993468689);

            if (EventPumpThread.preferences.enabled) {
                GameFlow.addChatMessage(99, "", "Roofs are now all HIDDEN");
            } else {
                GameFlow.addChatMessage(99, "", "Roofs will only be removed selectively");
            }

        }

        // The match is case-sensitive. For ids 20000 to 29999, each item whose definition has
        // hasInteract is rendered and saved as a PNG named by its id in a fixed folder. An
        // exception for one id is printed and the loop moves on to the next.
        if (input.equals("itemrender")) {
            for (int i = 20000; i < 30000; ++i) {
                try {
                    final Renderer sprite = SceneObjectDef.renderIcon(i, -1, 1, 3153952, 2, false);
                    BufferedImage image = new BufferedImage(sprite.width, sprite.height, BufferedImage.TYPE_INT_ARGB);
                    SceneObjectDef definition = Client.getItemDefinition(i);

                    if (definition.hasInteract) {
                        for (int x = 0; x < image.getWidth(); x++) {
                            for (int y = 0; y < image.getHeight(); y++) {
                                // Pixels are read row-major, using the image width as the row
                                // length. Zero pixels are skipped, so they keep the fully
                                // transparent value a new ARGB image starts with.
                                if (sprite.pixels[y * image.getWidth() + x] != 0) {
                                    if (definition.transparency > 0) {
                                        // ORing in 0x80000000 sets the top alpha bit, so a pixel
                                        // with no alpha bits of its own becomes alpha 128, half
                                        // opaque.
                                        image.setRGB(x, y, sprite.pixels[y * image.getWidth() + x] | 0x80000000);
                                    } else {
                                        image.setRGB(x, y, sprite.pixels[y * image.getWidth() + x] | 0xFF000000);
                                    }
                                }
                            }
                        }

                        ImageIO.write(image, "png", new File("C:\\itemsprites\\" + i + ".png"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return;
        }


        // Searches every widget of every group for a widget whose text equals the fixed title,
        // ignoring case. When a widget's own text does not match, its direct children are searched
        // as well. Each match prints the widget seed split into its high and low 16 bits.
        if(input.equalsIgnoreCase("ftxt")) {
            String ftxt = "Animal Magnetism";
            for(int i = 0; i < Widget.childGroups.length; i++) {
                Widget group[] = Widget.childGroups[i];
                if(group == null) {
                    continue;
                }
                for(int b = 0; b < group.length;b++) {
                    Widget widget = group[b];
                    if(widget == null)
                        continue;
                    if(widget.text.equalsIgnoreCase(ftxt)) {
                        // Example: a seed of 0x00C80005 prints "200, 5".
                        System.out.println((widget.getSeed() >> 16) + ", " + (widget.getSeed() & 0xFFFF));
                    } else if(widget.children != null) {
                        if(widget.children.length > 0) {
                            int childIndex = 0;
                            for(Widget child : widget.children) {
                                if(child != null && child.text.equalsIgnoreCase(ftxt)) {
                                    // For a match among the children, the seed printed is the
                                    // parent's, followed by the child's position in the children
                                    // array.
                                    System.out.println((widget.getSeed() >> 16) + ", " + (widget.getSeed() & 0xFFFF) + ", " + childIndex);
                                }
                                childIndex++;
                            }
                        }
                    }
                }

            }
            return;
        }


        if(input.equalsIgnoreCase("gfxmodels")) {
            for(int x = 0; x < 8000; x++) {
                // Prints one line for each id from 0 to 7999, loading each definition twice.
                System.out.println(x +": anim=" + KindValue.loadDefinition(x).sequenceId * 28936275 + ", model=" + KindValue.loadDefinition(x).modelId * 1166865539);
            }
            return;
        }

        if(input.equals("fuckingarabs")) {
            TextFixes.apply();
            return;
        }

        String[] command;

        if (input.equalsIgnoreCase("optiondebug")) {
            Client.debugOptions = !Client.debugOptions;
            GameFlow.addChatMessage(99, "", "Debug options: " + Client.debugOptions);
            return;
        }

        // Matched with startsWith, so any input that begins with these letters lands here. Input
        // "drag 5" stores a threshold of 5 and saves the settings, while "drag 60" prints the help
        // lines. Accepted values run from 0 to 50 inclusive.
        if(input.startsWith("drag")) {
            command = input.split(" ");
            int num = -1;
            try {
                // A missing argument (ArrayIndexOutOfBounds) or a non-numeric one is swallowed,
                // which leaves num at -1 and shows the help text.
                num = Integer.parseInt(command[1]);
            } catch(Exception ex) {}
            if(num < 0 || num > 50) {
                GameFlow.addChatMessage(99, "", "You need to specify the of pixels to drag, between 1 and 50.");
                GameFlow.addChatMessage(99, "", "Example being ::drag 5 (gives the OSRS drag distance).");
            } else {
                Loader.dragThreshold = num;
                Loader.saveSettings();
                GameFlow.addChatMessage(99, "", "Item dragging threshold set to " + num + ".");
            }
            return;
        }

        // These three commands only set Client.showFps and then fall through, so they are also
        // sent to the server.
        if (input.equalsIgnoreCase("displayfps")) {
            Client.showFps = !Client.showFps;
        }

        if(input.equalsIgnoreCase("fpson")) {
            Client.showFps = true;
        }
        if(input.equalsIgnoreCase("fpsoff")) {
            Client.showFps = false;
        }

        if(input.equalsIgnoreCase("niggers")) {
            // Prints every EntryTable entry as its key, its two values and its flag; the command
            // also falls through to the server send.
            for(Integer key : EntryTable.entries.keySet()) {
                EntryRecord entry = EntryTable.entries.get(key);
                System.out.printf("%d %d %d %b%n", key, entry.primaryValue, entry.secondaryValue, entry.enabled);
            }
        }

        // These commands apply only when the scaled playerRights value is at least 2, and they
        // still fall through to the send. The thrown exception is the only one here that leaves
        // before the packet is written.
        if(Client.playerRights * -624018989 >= 2) {
            if(input.equalsIgnoreCase("gc")) {
                System.gc();
            }
            if(input.equalsIgnoreCase("clientdrop")) {
                CursorDispatch.disconnect();
            }
            if(input.equalsIgnoreCase("errortest") && Client.buildType * -134799277 == 2) {
                throw new RuntimeException();
            }
        }

        // Anything else is sent to the server as a command
        Client.outBuffer.writeOpcode(231);
        // The size byte is the string length plus one.
        Client.outBuffer.writeByte(input.length() + 1);
        Client.outBuffer.writeString(input);
    }
}
