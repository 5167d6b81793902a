/*
 * Holds two large integer constants and three static interface helpers. The first helper is a
 * per-tick pass that advances model animations and scroll offsets through a widget tree. The
 * second is a cosine-weighted integer blend, and the third draws one interface group.
 * updateAnimations selects widgets by parent key and recurses with a container's seed as the next
 * parent key, first over the same array and then over the container's own children. It hands any
 * sub-interface stored under that seed to HuffmanCodec.updateEntity and scales all movement by
 * GameState.elapsedCycles. drawWidgetLayers either draws a loaded group, plus an overlay layer the
 * first draw may leave in TextUtil.sharedSlots, or flags redraw slots.
 */
package unnamed;

import java.math.BigInteger;

public class KeyConstants {
   /**
    * Both values are parsed from decimal strings when the class loads; a malformed string would
    * fail class initialisation with NumberFormatException.
    */
   static BigInteger keyModulus = new BigInteger("80782894952180643741752986186714059433953886149239752893425047584684715842049");
   static BigInteger keyExponent = new BigInteger("7237300117305667488707183861728052766358166655052137727439795191253340127955075499635575104901523446809299097934591732635674173519120047404024393881551683");

   static final void updateAnimations(Widget[] widgets, int parentId, int dummy) {
      for(int index = 0; index < widgets.length; ++index) {
         Widget widget = widgets[index];
         // A widget counts only if its parent key equals parentId and it is not both hidden and
         // enabled according to BufferedSocketStream.isEnabled.
         if(widget != null && widget.parentKey * -1588791493 == parentId && (!widget.hidden || !BufferedSocketStream.isEnabled(widget, (byte) -82))) {
            if(widget.type * -1878336627 == 0) {
               if(!widget.hidden && BufferedSocketStream.isEnabled(widget, (byte) -42) && LoginClient.hoveredWidget != widget) {
                  continue;
               }

               updateAnimations(widgets, widget.seed * 1582464481, 1023306095);
               if(widget.children != null) {
                  updateAnimations(widget.children, widget.seed * 1582464481, 1023306095);
               }

               MapLocationLoader subInterface = (MapLocationLoader)GameState.openSubInterfaces.get(widget.seed * 1582464481);
               if(subInterface != null) {
                  HuffmanCodec.updateEntity(subInterface.sectorX * -1385416029, -658083655);
               }
            }

            if(widget.type * -1878336627 == 6) {
               if(widget.modelE * -335970573 != -1 || widget.modelF * 658207607 != -1) {
                  boolean requirementsMet = CommandHandler.meetsRequirements(widget, -691822510);
                  int sequenceId;
                  if(requirementsMet) {
                     sequenceId = widget.modelF * 658207607;
                  } else {
                     sequenceId = widget.modelE * -335970573;
                  }

                  if(sequenceId != -1) {
                     AnimationSequence sequence = SceneBuilder.getDefinition(sequenceId);

                     // Advance frames while the elapsed time exceeds the current frame's length.
                     for(widget.frameStep += GameState.elapsedCycles * 1796937341; widget.frameStep * -1587119871 > sequence.frameLengths[widget.frameIndex * 920672345]; SettingsBlock.markTriggered(widget)) {
                        widget.frameStep -= sequence.frameLengths[widget.frameIndex * 920672345] * -624261375;
                        widget.frameIndex -= 2090242071;
                        // After the last frame the index steps back by the sequence's loop offset;
                        // if that lands outside the frame list, playback restarts at frame 0.
                        if(widget.frameIndex * 920672345 >= sequence.frameIds.length) {
                           widget.frameIndex -= sequence.loopOffset * 1936839615;
                           if(widget.frameIndex * 920672345 < 0 || widget.frameIndex * 920672345 >= sequence.frameIds.length) {
                              widget.frameIndex = 0;
                           }
                        }
                     }
                  }
               }

               if(widget.counter * -1575574419 != 0 && !widget.hidden) {
                  // The counter packs two signed 16-bit per-cycle deltas, X in the high half and Y
                  // in the sign-extended low half: 0x0003FFFF gives deltaX 3 and deltaY -1.
                  int deltaX = widget.counter * -1575574419 >> 16;
                  int deltaY = widget.counter * -1575574419 << 16 >> 16;
                  deltaX *= GameState.elapsedCycles * -880137347;
                  deltaY *= GameState.elapsedCycles * -880137347;
                  // Offsets wrap into 0..2047: 2040 plus 10 gives 2, and 0 minus 1 gives 2047.
                  widget.borderX = (widget.borderX * -1788131197 + deltaX & 2047) * 193807915;
                  widget.borderY = (widget.borderY * 1096480275 + deltaY & 2047) * 1932084251;
                  SettingsBlock.markTriggered(widget);
               }
            }
         }
      }

   }

   // Cosine-weighted blend between the two values.
   static final int interpolate(int from, int to, int step, int steps, int dummy) {
      // The table index runs from 0 at step 0 to 1024 at step == steps, so steps must not be zero.
      // Each term is shifted separately: with weight 32768, from 100 and to 200 give 50 + 100 =
      // 150.
      int weight = 65536 - Rasterizer3D.cosine[step * 1024 / steps] >> 1;
      return ((65536 - weight) * from >> 16) + (weight * to >> 16);
   }

   static final void drawWidgetLayers(int groupId, int left, int top, int right, int bottom, int x, int y, int slot, int dummy) {
      if(ModelLoader.loadDefinitions(groupId)) {
         // Cleared first so the second draw runs only when drawing this group stores an overlay
         // layer; it is cleared again after that draw.
         TextUtil.sharedSlots = null;
         ObjectTypeTable.drawInterface(Widget.childGroups[groupId], -1, left, top, right, bottom, x, y, slot, 1834742585);
         if(TextUtil.sharedSlots != null) {
            ObjectTypeTable.drawInterface(TextUtil.sharedSlots, -1412584499, left, top, right, bottom, CollisionMap.overlayX * -2044555587, NetworkPump.pending * -636770955, slot, 2053106011);
            TextUtil.sharedSlots = null;
         }
      } else if(slot != -1) {
         GameState.rectRedraw[slot] = true;
      } else {
         for(int index = 0; index < 100; ++index) {
            GameState.rectRedraw[index] = true;
         }
      }

   }
}
