/*
 * Holds client settings as two flags, a revision and an insertion-ordered map of int ids to int
 * values, and moves them to and from a PacketBuffer. The buffer constructor reads a versioned
 * layout where newer versions add fields, while encode always writes the newest layout. The static
 * helpers use none of these fields: they format numbers, fit the viewport, mark widgets for redraw
 * and build menu entries for a definition.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsBlock 
{
	
	 /**
	  * Layout: a version byte and an enabled byte, then by version an inverted byte (above 1), a
	  * revision byte (above 3) and a one-byte count of int pairs (above 2). A version-1 block is
	  * therefore two bytes, and revision is read before the pairs to match encode's order.
	  */
	 SettingsBlock(PacketBuffer buffer) 
	 {
		 settings = new LinkedHashMap();
		 enabled = false;
		 inverted = false;


			if (buffer == null || buffer.data == null) 
			{
				reset(true, 1865668025);
				return;
			}
			int version = buffer.readUnsignedByte();
			// A version above maxVersion read through 1938765295 is not parsed; reset is called
			// and the rest of the buffer is ignored.
			if (version < 0 || version > maxVersion * 1938765295 ) 
			{
				this.reset(true, 1865668025);
			}
			else 
			{
				if (buffer.readUnsignedByte() == 1) 
				{
					enabled = true;
				}
				if (version > 1) 
				{
					inverted = buffer.readUnsignedByte() == 1;
				}
				
				if (version > 3) 
				{
					revision = buffer.readUnsignedByte() * 1292679629;
				}
				// Pairs go into the LinkedHashMap in read order. A repeated id overwrites its
				// value but keeps its first position, so encode then writes one pair fewer than
				// were read.
				if (version > 2) 
				{
					int count = buffer.readUnsignedByte();
					for (int i = 0; i < count; i++) 
					{
						int settingId = buffer.readInt();
						int settingValue = buffer.readInt();
						settings.put(settingId, settingValue);
					}
				}
			}
		
	}
	
	
	SettingsBlock() 
	{
		this.settings = new LinkedHashMap();
		this.enabled = false;
		this.inverted = false;
		this.revision = 1292679629;
		this.reset(true, 1865668025);
	}
	
	 void reset(boolean b, int i) {  
	}
	
	
	 /**
	  * Writes version, enabled, inverted, revision and count as single bytes, then each id and
	  * value as ints in insertion order. revision is written through 1158077189 rather than as
	  * stored.
	  */
	 PacketBuffer encode() 
	{
		PacketBuffer writer = new PacketBuffer(100);
		writer.writeByte(maxVersion * 1938765295);
		writer.writeByte(enabled ? 1 : 0);
		writer.writeByte((inverted ? 1 : 0));
		writer.writeByte(revision * 1158077189);
		writer.writeByte(settings.size());
		for (Iterator i = settings.entrySet().iterator(); i.hasNext(); ) 
		{
			Map.Entry entry = (Map.Entry) i.next();
			writer.writeInt(((Integer) entry.getKey()).intValue());
			writer.writeInt(((Integer) entry.getValue()).intValue());
		}
		return writer;
	}
	
	int				revision = 1292679629;
	LinkedHashMap	settings = new LinkedHashMap();
	boolean			enabled;
	boolean			inverted;
	static int		maxVersion = -897424324;
	static int		instances;
	static int		baseX;
	static Cipher	cipher;
	static Cipher	altCipher;
	
	static final String formatCount(int count, int formatControl) {
		return count >= 999999999 ? "*" : Integer.toString(count);
	}
	
	/**
	 * Three colour-tagged bands: below 100000 the full number; from 10000000 whole millions plus
	 * millionSuffix, e.g. 25000000 gives 25; between these, whole thousands plus thousandSuffix,
	 * e.g. 150000 gives 150.
	 */
	static final String formatAbbreviated(int count) {
		return count < 100000 ? ("<col=ffff00>" + String.valueOf(count) + "</col>")
				: (count >= 10000000 ? ("<col=00ff80>" + String.valueOf(count / 1000000) + Strings.millionSuffix
						+ "</col>") : ("<col=ffffff>" + String.valueOf(count / 1000)
						+ Strings.thousandSuffix + "</col>"));
	}

/**
 * Fits the 3D viewport into the rectangle, adding black bars when the needed field of view passes
 * the configured limits. It stores the final origin, size and scale.
 */
static final void fitDisplay(int xStart, int yStart, int width, int height, boolean bDrawBars, int ignored) {
    if(width < 1) {
       width = 1;
    }

    if(height < 1) {
       height = 1;
    }

    // Height above 334 sets a blend factor from 0 to 100: a height of 384 gives 50, and 434 or
    // more gives 100.
    int iFactor = height - 334;
    if(iFactor < 0) {
       iFactor = 0;
    } else if(iFactor > 100) {
       iFactor = 100;
    }

    int widthDerivedFov = (ClientConstants2.maxZoom - ClientConstants2.minZoom) * iFactor / 100 + ClientConstants2.minZoom;
    int currentfov = widthDerivedFov * height * 512 / (width * 334);
    int barSize = 0;
    // A low value is clamped to minFov, and widthDerivedFov is recomputed for the width. If that
    // passes zoomCeiling it is clamped too, and the spare width becomes equal bars at left and
    // right. The high case mirrors this with top and bottom bars.
    if(currentfov < ClientConstants2.minFov) {
       currentfov = ClientConstants2.minFov;
       widthDerivedFov = width * currentfov * 334 / (height * 512);
       if(widthDerivedFov > ClientConstants2.zoomCeiling) {
          widthDerivedFov = ClientConstants2.zoomCeiling;
          barSize = (width - height * widthDerivedFov * 512 / (currentfov * 334)) / 2;
          if(bDrawBars) {

             DrawUtil.resetClip();
             DrawUtil.fillRect(xStart, yStart, barSize, height, -16777216);
             DrawUtil.fillRect(xStart + width - barSize, yStart, barSize, height, -16777216);
          }

          // The bars are removed from the rectangle even when bDrawBars is false.
          xStart += barSize;
          width -= barSize * 2;
       }
    } else if(currentfov > ClientConstants2.maxFov) {
       currentfov = ClientConstants2.maxFov;
       widthDerivedFov = width * currentfov * 334 / (height * 512);
       if(widthDerivedFov < ClientConstants2.zoomFloor) {
          widthDerivedFov = ClientConstants2.zoomFloor;
          barSize = (height - width * currentfov * 334 / (widthDerivedFov * 512)) / 2;
          if(bDrawBars) {

             DrawUtil.resetClip();
             DrawUtil.fillRect(xStart, yStart, width, barSize, -16777216);
             DrawUtil.fillRect(xStart, yStart + height - barSize, width, barSize, -16777216);
          }

          yStart += barSize;
          height -= barSize * 2;
       }
    }

    int scaleBase = (ClientConstants2.maxScale - ClientConstants2.minScale) * iFactor / 100 + ClientConstants2.minScale;
    ClientConstants2.viewportScale = (widthDerivedFov * height * scaleBase / 85504 << 1) * 1234742735;
    // The new size is compared with the stored one before it is overwritten below, so the scale
    // table is rebuilt only when the size changes.
    if(width != ClientConstants2.viewportWidth * -476732681 || height != ClientConstants2.viewportHeight * -186527881) {
       int[] scales = new int[9];

       for(int i = 0; i < 9; ++i) {
          // Indexes step by 32 from 143 to 399, and base runs from 1029 to 1797; each entry is the
          // sine value times base, shifted right by 16.
          int index = 15 + 128 + 32 * i;
          int base = 600 + 3 * index;
          int sine = Rasterizer3D.sine[index];
          scales[i] = sine * base >> 16;
       }

       SpriteScaler.configure(scales, 500, 800, width, height);
    }

    ClientConstants2.viewportX = xStart * 1483108191;
    ClientConstants2.viewportY = yStart * 1023447783;
    ClientConstants2.viewportWidth = width * -866271545;
    ClientConstants2.viewportHeight = height * -1221215673;
 }

 /**
  * A null widget is ignored. Otherwise rectRedraw is set at the widget's renderKey only when its
  * renderKey2 matches the current render key.
  */
 static void markTriggered(Widget widget) {
    if(widget == null) {
       return;
    }
    if(ClientConstants2.currentRenderKey * -387298783 == widget.renderKey2 * -1634494295) {
       ClientConstants2.rectRedraw[widget.renderKey * -1567323639] = true;
    }

 }
	

	/**
	 * Stops once 400 entries exist. A definition with variants is resolved first, and nothing is
	 * added if the result is null, not interactable, or ownerOnly with index not equal to
	 * maskedSetting.
	 */
	static final void addNpcMenuEntries(ItemDef itemNode, int index, int tileX, int tileY, int ignored) {
		if (Client.menuOptionCount * 1324290403 < 400) {
			if (itemNode.variants != null) {
				itemNode = itemNode.resolve();
			}
			if (itemNode != null && itemNode.interactable && (!itemNode.ownerOnly || index == GameState.maskedSetting * 674819435)) {
			String coloredName = itemNode.name;
			if (itemNode.combatLevel == 4398) {
				coloredName = "lol";
			}
			if (itemNode.combatLevel * 1699568893 != 0) {
				int playerLevelDiff = (Actor.localPlayer.combatLevel * 2145271731 - itemNode.combatLevel * 1699568893);
				// The gap is the player's level minus the target's, and it picks one of nine tags.
				// E.g. player 50 against level 56 gives -6, which fails < -6 but passes < -3, so
				// the third tag is used; equal levels take the last.
				String levelWithColor = playerLevelDiff < -9 ? ColorTagHelper.toColorTag(16711680) : (playerLevelDiff < -6 ? ColorTagHelper.toColorTag(16723968) : (playerLevelDiff < -3 ? ColorTagHelper.toColorTag(16740352) : (playerLevelDiff < 0 ? ColorTagHelper.toColorTag(16756736) : (playerLevelDiff > 9 ? ColorTagHelper.toColorTag(65280) : (playerLevelDiff > 6 ? ColorTagHelper.toColorTag(4259584) : (playerLevelDiff > 3 ? ColorTagHelper.toColorTag(8453888) : (playerLevelDiff > 0 ? ColorTagHelper.toColorTag(12648192) : ColorTagHelper.toColorTag(16776960))))))));

				coloredName = coloredName + levelWithColor + " " + TextTags.openParen + Strings.levelLabel + (itemNode.combatLevel * 1699568893) + TextTags.closeParen;
			}
			if (GameState.cursorMode * -1710049223 == 1) {
				SceneState.queueEntry(Strings.itemTargetAction, ClientConstants2.selectedItemName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16776960) + coloredName, 7, index, tileX, tileY);
			}
			else if (ClientConstants2.spellSelected) {
				if ((SampleQueueThread.count * 253871613 & 0x2) == 2) {
					SceneState.queueEntry(ClientConstants2.selectedSpellAction, ClientConstants2.selectedSpellName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16776960) + coloredName, 8, index, tileX, tileY);
				}
			} else {
				String[] itemActions = itemNode.actions;
				if (ClientConstants2.filterOptions) {
					itemActions = TextUtil.prefixWithIndex(itemActions);
				}
				if (itemActions != null) {
					// Options are read from index 4 down to 0, so the array needs at least five
					// slots; non-attack options get action 9 plus the index.
					for (int i = 4; i >= 0; i--) {
						if ((itemActions[i] != null) && (!itemActions[i].equalsIgnoreCase(Strings.attackOption))) {
							int menuAction = 0;
							if (i == 0) {
								menuAction = 9;
							}
							if (i == 1) {
								menuAction = 10;
							}
							if (i == 2) {
								menuAction = 11;
							}
							if (i == 3) {
								menuAction = 12;
							}
							if (i == 4) {
								menuAction = 13;
							}
							SceneState.queueEntry(itemActions[i], ColorTagHelper.toColorTag(16776960) + coloredName, menuAction, index, tileX, tileY);
						}
					}
				}
				if (itemActions != null) {
					// Attack options come after all others. typeD adds none; typeB, or typeA
					// against a higher-level target, adds 2000, so index 0 becomes 2009.
					for (int i = 4; i >= 0; i--) {
						if ((itemActions[i] != null) && (itemActions[i].equalsIgnoreCase(Strings.attackOption))) {
							int offset = 0;
							if (ClientConstants2.secondaryKind != KindValue.typeD) {
								if ((ClientConstants2.secondaryKind == KindValue.typeB) || ((ClientConstants2.secondaryKind == KindValue.typeA) && (itemNode.combatLevel * 1699568893 > Actor.localPlayer.combatLevel * 2145271731))) {
									offset = 2000;
								}
								int menuAction = 0;
								if (i == 0) {
									menuAction = 9 + offset;
								}
								if (i == 1) {
									menuAction = 10 + offset;
								}
								if (i == 2) {
									menuAction = 11 + offset;
								}
								if (i == 3) {
									menuAction = 12 + offset;
								}
								if (i == 4) {
									menuAction = 13 + offset;
								}
								SceneState.queueEntry(itemActions[i], ColorTagHelper.toColorTag(16776960) + coloredName, menuAction, index, tileX, tileY);
							}
						}
					}
				}
				// Each definition reaching this branch ends with an info entry, action 1003.
				SceneState.queueEntry(Strings.infoAction, ColorTagHelper.toColorTag(16776960) + coloredName, 1003, index, tileX, tileY);
			}
			}
		}
	}
	
	

}
