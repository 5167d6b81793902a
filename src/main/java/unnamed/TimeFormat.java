/*
 * Gathers static helpers: month abbreviation tables in English and German, day abbreviations, a
 * shared GMT calendar, a sleep helper, an item amount tally, palette sprite loading from an
 * archive, and renderWidgets, the per-frame interface input pass. renderWidgets walks widgets
 * whose parent key matches, works out each one's clipped screen rectangle and recurses into
 * containers and sub-interfaces. It turns mouse, key and change-counter state into ClientUpdater
 * events on GameState.scriptQueue, exitScriptQueue and idleScriptQueue. It also writes shared
 * hover, drag, drop, menu and scrollbar state in GameState, LoginClient and MapRegionShifter, so
 * it relies on the mouse and input fields being current for this frame.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormat {
   /**
    * Row 0 holds English and row 1 German month abbreviations; the second index is the zero-based
    * month, as Calendar.MONTH returns.
    */
   static String[][] monthNames = new String[][]{{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}, {"Jan", "Feb", "M\u00e4r", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"}};
   /**
    * Starts on Sunday, so Calendar.DAY_OF_WEEK minus 1 indexes it.
    */
   static String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
   static int dayOfWeekIndex;
   static Calendar calendar;

   static {
      Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
      // One shared Calendar for GMT; java.util.Calendar is mutable and unsynchronised, so callers
      // must not use it from several threads at once.
      calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
   }

   // Delays that are a multiple of ten are slept in two parts.
   public static final void sleepMillis(long millis) {
      // Zero or negative delays return at once. Each sleep catches InterruptedException, so an
      // interrupt only shortens that part and the thread's interrupt status stays cleared.
      if(millis > 0L) {
         if(millis % 10L == 0L) {
            // 20 ms becomes 19 ms and then 1 ms; 25 ms is slept in one call below.
            long firstPart = millis - 1L;

            try {
               Thread.sleep(firstPart);
            } catch (InterruptedException ignored) {
               ;
            }

            try {
               Thread.sleep(1L);
            } catch (InterruptedException ignored) {
               ;
            }
         } else {
            try {
               Thread.sleep(millis);
            } catch (InterruptedException ignored) {
               ;
            }
         }

      }
   }

   /**
    * Sums amounts over every slot whose itemIds equals value. For example, itemIds {5, 7,
    * 5} and amounts {2, 1, 3} with value 5 give 5. Returns 0 when no entry is cached for id or
    * value is -1.
    */
   static int sumWeights(int id, int value) {
      ModelLoader loader = (ModelLoader)ModelLoader.entryCache.get(id);
      if(loader != null && value != -1) {
         int total = 0;

         // The loop is bounded by amounts, so itemIds must be at least as long.
         for(int slot = 0; slot < loader.amounts.length; ++slot) {
            if(value == loader.itemIds[slot]) {
               total += loader.amounts[slot];
            }
         }

         return total;
      } else {
         return 0;
      }
   }

   public static PaletteSprite[] loadSpriteGroup(IndexedArchive archive, String groupName, String fileName, int dummy) {
      // Names resolve to ids in two steps: the group by name, then the file within that group's
      // id.
      int groupId = archive.findGroupId(groupName);
      int fileId = archive.findFileInGroup(groupId, fileName, (byte) 105);
      // createPaletteSprites receives no archive or ids, and it is called only after
      // SpriteData.load reports success; otherwise the method returns null.
      return SpriteData.load(archive, groupId, fileId)?SpriteBuffer.createPaletteSprites((byte) 28):null;
   }

   static final void renderWidgets(Widget[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, byte dummy) {
      for(int index = 0; index < widgets.length; ++index) {
         Widget widget = widgets[index];
         // A widget is processed when its parent key matches and it is not both hidden and
         // enabled. At least one of these must also hold: hidden unset, type 0, dirty, nonzero
         // flags, being the drag parent, or content type 1338.
         if(widget != null && (!widget.hidden || widget.type * -1878336627 == 0 || widget.dirty || (GameState.getWidgetFlags(widget) != 0 || widget == GameState.dragParentWidget) || widget.contentType * -202095703 == 1338) && parentId == widget.parentKey * -1588791493 && (!widget.hidden || !BufferedSocketStream.isEnabled(widget, (byte) -50))) {
            // x and y are the widget's screen origin: its layout position plus the offset passed
            // down from the parent, which in recursive calls already includes the parent's scroll.
            int x = widget.layoutX * -18591297 + offsetX;
            int y = widget.layoutY * -591061715 + offsetY;
            int left;
            int top;
            int right;
            int bottom;
            if(widget.type * -1878336627 == 2) {
               // Type 2 keeps the parent's clip rectangle unchanged instead of its own box.
               left = clipLeft;
               top = clipTop;
               right = clipRight;
               bottom = clipBottom;
            } else if(widget.type * -1878336627 == 9) {
               // Type 9 spans from the origin to origin plus size, where width or height may be
               // negative; the corners are swapped into order, widened by one and clipped. x 10
               // with width -4 gives left 6 and right 11.
               left = x;
               top = y;
               right = x + widget.layoutWidth * 2096072399;
               bottom = y + widget.layoutHeight * 539675235;
               if(right < x) {
                  left = right;
                  right = x;
               }

               if(bottom < y) {
                  top = bottom;
                  bottom = y;
               }

               // Adding one keeps the end point inside the half-open range that the pointer tests
               // below use.
               ++right;
               ++bottom;
               left = left > clipLeft?left:clipLeft;
               top = top > clipTop?top:clipTop;
               right = right < clipRight?right:clipRight;
               bottom = bottom < clipBottom?bottom:clipBottom;
            } else {
               // Other types clip their box to the parent's rectangle; the result may be empty,
               // with left >= right or top >= bottom.
               right = widget.layoutWidth * 2096072399 + x;
               bottom = y + widget.layoutHeight * 539675235;
               left = x > clipLeft?x:clipLeft;
               top = y > clipTop?y:clipTop;
               right = right < clipRight?right:clipRight;
               bottom = bottom < clipBottom?bottom:clipBottom;
            }

            // The dragged widget's origin is saved and flagged as drawn whenever the walk reaches
            // it.
            if(GameState.draggedWidget == widget) {
               GameState.draggedWidgetDrawn = true;
               GameState.draggedWidgetX = x * 70397561;
               GameState.draggedWidgetY = y * -1380790065;
            }

            // Widgets with hidden unset always go on; those with hidden set only when their
            // clipped rectangle is non-empty.
            boolean visibleArea = false;
            if(!widget.hidden) {
               visibleArea = true;
            } else if(left < right && top < bottom) {
               visibleArea = true;
            }

            if(visibleArea) {
               // While a press is pending, the press point replaces the pointer, but only for the
               // entity menu and handleMouseOver checks below; later tests read MouseInput
               // directly.
               int mouseX = 1 * MouseInput.mouseX * -1031552075;
               int mouseY = 1 * MouseInput.mouseY * 1941423145;
               if(1 * MouseHandler.lastPressButton * 332680755 != 0) {
                  mouseX = 1 * InputHandler.pressX * 1837550337;
                  mouseY = 1 * InputHandler.pressY * -1013575437;
               }

               // Content type 1337 adds entity menu options for a pointer inside the rectangle
               // when scene menus are enabled and no menu is open.
               if(widget.contentType * -202095703 == 1337) {
                  if(!GameState.sceneMenuDisabled && !GameState.menuOpen && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                     NetworkPump.addEntityMenuOptions(mouseX, mouseY, left, top, -387339345);
                  }
               } else {
                  // Content type 1338 goes to handleMinimapClick and skips all further handling of
                  // this widget, including children, events and scrollbars.
                  if(widget.contentType * -202095703 == 1338) {
                     InteractionUtils.handleMinimapClick(widget, x, y);
                     continue;
                  }

                  // handleMouseOver receives the pointer relative to the widget origin.
                  if(!GameState.menuOpen && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                     WidgetMouseHandler.handleMouseOver(widget, mouseX - x, mouseY - y);
                  }

                  if(widget.type * -1878336627 == 0) {
                     // A type 0 widget with hidden unset that is enabled and not the hovered
                     // widget is skipped entirely, children and later handling included.
                     if(!widget.hidden && BufferedSocketStream.isEnabled(widget, (byte) 8) && widget != LoginClient.hoveredWidget) {
                        continue;
                     }

                     // Children are matched by this widget's seed, first in the same flat array
                     // and then in its children array. They get the clipped rectangle as their
                     // clip and an origin moved left by cycle and up by cycleTime, the vertical
                     // scroll that the scrollbar code changes.
                     renderWidgets(widgets, widget.seed * 1582464481, left, top, right, bottom, x - widget.cycle * 706996303, y - widget.cycleTime * -650026719, (byte) -1);
                     if(widget.children != null) {
                        renderWidgets(widget.children, widget.seed * 1582464481, left, top, right, bottom, x - widget.cycle * 706996303, y - widget.cycleTime * -650026719, (byte) -1);
                     }

                     // Sub-interfaces are looked up in openSubInterfaces by the container's seed,
                     // the same key its children use as parent key.
                     MapLocationLoader subInterface = (MapLocationLoader)GameState.openSubInterfaces.get(widget.seed * 1582464481);
                     if(subInterface != null) {
                        // With sectorY 0, the pointer inside, and no menu or selection, the
                        // sub-interface takes over mouse input. Queued mouse events are dropped,
                        // the drag is cancelled unless dragCycles is nonzero, and the menu's first
                        // entry is reset to Cancel with opcode 1006 along with the option count.
                        if(subInterface.sectorY * -1355411471 == 0 && MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom && !GameState.menuOpen && !GameState.selectionActive) {
                           // Each dropped event also clears its source's dirtyFlagA, so that
                           // widget's hover-enter hook fires again on its next hovered pass.
                           for(ClientUpdater event = (ClientUpdater)GameState.scriptQueue.first(); event != null; event = (ClientUpdater)GameState.scriptQueue.next()) {
                              if(event.isMouseEvent) {
                                 event.unlink();
                                 event.source.dirtyFlagA = false;
                              }
                           }

                           if(ResourceReader.dragCycles * 1969654907 == 0) {
                              GameState.draggedWidget = null;
                              GameState.dragParentWidget = null;
                           }

                           if(!GameState.menuOpen) {
                              GameState.menuActions[0] = Strings.cancel;
                              GameState.menuTargets[0] = "";
                              GameState.menuOpcodes[0] = 1006;
                              GameState.menuOptionCount = -439682997;
                           }
                        }

                        // The sub-interface is drawn into this widget's clipped rectangle at its
                        // origin whether or not the pointer is over it.
                        ClientException.drawInterface(subInterface.sectorX * -1385416029, left, top, right, bottom, x, y, (byte) -4);
                     }
                  }

                  // Everything from here to the key hooks runs only for widgets with hidden set.
                  if(widget.hidden) {
                     // With visible unset, only queued wheel events are cancelled, recognised by
                     // args equal to their source's opsBj as built below, and only when
                     // dragEnabled is set and the pointer is inside. With visible set and the
                     // pointer inside, the widget takes over mouse input like a sub-interface.
                     if(!widget.visible) {
                        if(widget.dragEnabled && MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom) {
                           for(ClientUpdater event = (ClientUpdater)GameState.scriptQueue.first(); event != null; event = (ClientUpdater)GameState.scriptQueue.next()) {
                              if(event.isMouseEvent && event.source.opsBj == event.args) {
                                 event.unlink();
                              }
                           }
                        }
                     } else if(MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom) {
                        for(ClientUpdater event = (ClientUpdater)GameState.scriptQueue.first(); event != null; event = (ClientUpdater)GameState.scriptQueue.next()) {
                           if(event.isMouseEvent) {
                              event.unlink();
                              event.source.dirtyFlagA = false;
                           }
                        }

                        if(ResourceReader.dragCycles * 1969654907 == 0) {
                           GameState.draggedWidget = null;
                           GameState.dragParentWidget = null;
                        }

                        if(!GameState.menuOpen) {
                           GameState.menuActions[0] = Strings.cancel;
                           GameState.menuTargets[0] = "";
                           GameState.menuOpcodes[0] = 1006;
                           GameState.menuOptionCount = -439682997;
                        }
                     }

                     // hovered means the pointer is inside the rectangle; held adds button 1, or
                     // button 4 outside debug mode. pressed tests the last press point with the
                     // same buttons, so a press can register after the pointer has moved away.
                     boolean hovered = MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom;
                     boolean held = false;
                     boolean pressed;
                     if((InputHandler.heldButton * 445478637 == 1 || !CommandHandler.debugMode && InputHandler.heldButton * 445478637 == 4) && hovered) {
                        held = true;
                     }

                     pressed = false;
                     if((MouseHandler.lastPressButton * 332680755 == 1 || !CommandHandler.debugMode && MouseHandler.lastPressButton * 332680755 == 4) && InputHandler.pressX * 1837550337 >= left && InputHandler.pressY * -1013575437 >= top && InputHandler.pressX * 1837550337 < right && InputHandler.pressY * -1013575437 < bottom) {
                        pressed = true;
                     }

                     // The drag starts with the press point relative to the widget origin.
                     if(pressed) {
                        SceneState.startWidgetDrag(widget, InputHandler.pressX * 1837550337 - x, InputHandler.pressY * -1013575437 - y);
                     }

                     // Bit 20 of the widget flags marks a valid drop target.
                     if(GameState.draggedWidget != null && GameState.draggedWidget != widget && hovered && (GameState.getWidgetFlags(widget) >> 20 & 1) != 0) {
                        GameState.dropTargetWidget = widget;
                     }

                     if(widget == GameState.dragParentWidget) {
                        GameState.dragParentDrawn = true;
                        GameState.dragParentX = x * 1418079215;
                        GameState.dragParentY = y * 1618015443;
                     }

                     // Dirty widgets fire their script hooks below; events carry pointer
                     // coordinates relative to the widget origin, and the wheel event carries the
                     // rotation in mouseY.
                     if(widget.dirty) {
                        ClientUpdater event;
                        if(hovered && GameState.mouseWheelRotation * 498699079 != 0 && widget.opsBj != null) {
                           event = new ClientUpdater();
                           event.isMouseEvent = true;
                           event.source = widget;
                           event.mouseY = GameState.mouseWheelRotation * 227389881;
                           event.args = widget.opsBj;
                           GameState.scriptQueue.add(event);
                        }

                        // During a drag, with Sound.active set, or with a menu open, all three
                        // states are cleared after the wheel check, so only the release and leave
                        // hooks can fire this pass.
                        if(GameState.draggedWidget != null || Sound.active != null || GameState.menuOpen) {
                           held = false;
                           pressed = false;
                           hovered = false;
                        }

                        // dirtyFlagB tracks a press until release: opsBd fires once on press,
                        // opsBe every pass while held, and opsBf once on release, on
                        // exitScriptQueue.
                        if(!widget.dirtyFlagB && pressed) {
                           widget.dirtyFlagB = true;
                           if(widget.opsBd != null) {
                              event = new ClientUpdater();
                              event.isMouseEvent = true;
                              event.source = widget;
                              event.mouseX = (InputHandler.pressX * 1837550337 - x) * -2053567695;
                              event.mouseY = (InputHandler.pressY * -1013575437 - y) * 1536383743;
                              event.args = widget.opsBd;
                              GameState.scriptQueue.add(event);
                           }
                        }

                        if(widget.dirtyFlagB && held && widget.opsBe != null) {
                           event = new ClientUpdater();
                           event.isMouseEvent = true;
                           event.source = widget;
                           event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                           event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                           event.args = widget.opsBe;
                           GameState.scriptQueue.add(event);
                        }

                        if(widget.dirtyFlagB && !held) {
                           widget.dirtyFlagB = false;
                           if(widget.opsBf != null) {
                              event = new ClientUpdater();
                              event.isMouseEvent = true;
                              event.source = widget;
                              event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                              event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                              event.args = widget.opsBf;
                              GameState.exitScriptQueue.add(event);
                           }
                        }

                        // opsBg fires on every held pass, whether or not the press started on this
                        // widget.
                        if(held && widget.opsBg != null) {
                           event = new ClientUpdater();
                           event.isMouseEvent = true;
                           event.source = widget;
                           event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                           event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                           event.args = widget.opsBg;
                           GameState.scriptQueue.add(event);
                        }

                        // dirtyFlagA tracks hovering the same way: opsT on entry, opsBc every
                        // hovered pass, and opsU on exit via exitScriptQueue.
                        if(!widget.dirtyFlagA && hovered) {
                           widget.dirtyFlagA = true;
                           if(widget.opsT != null) {
                              event = new ClientUpdater();
                              event.isMouseEvent = true;
                              event.source = widget;
                              event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                              event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                              event.args = widget.opsT;
                              GameState.scriptQueue.add(event);
                           }
                        }

                        if(widget.dirtyFlagA && hovered && widget.opsBc != null) {
                           event = new ClientUpdater();
                           event.isMouseEvent = true;
                           event.source = widget;
                           event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                           event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                           event.args = widget.opsBc;
                           GameState.scriptQueue.add(event);
                        }

                        if(widget.dirtyFlagA && !hovered) {
                           widget.dirtyFlagA = false;
                           if(widget.opsU != null) {
                              event = new ClientUpdater();
                              event.isMouseEvent = true;
                              event.source = widget;
                              event.mouseX = (MouseInput.mouseX * -1031552075 - x) * -2053567695;
                              event.mouseY = (MouseInput.mouseY * 1941423145 - y) * 1536383743;
                              event.args = widget.opsU;
                              GameState.exitScriptQueue.add(event);
                           }
                        }

                        ClientUpdater trigger;
                        // opsBa is queued on idleScriptQueue on every pass of a dirty widget,
                        // without any input condition.
                        if(widget.opsBa != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.opsBa;
                           GameState.idleScriptQueue.add(trigger);
                        }

                        // Only the last 32 changes are kept in each ring buffer.
                        if(widget.opsX != null && GameState.varpChangeCount * -539970213 > widget.lastHeight * 530516545) {
                           // lastHeight is the change count this widget has seen. With a filter
                           // list and at most 32 unseen changes, only a matching id fires opsX,
                           // once. Otherwise, including when older entries have been overwritten,
                           // opsX fires unconditionally. Seen 40 with count 43 checks slots 8, 9
                           // and 10.
                           if(widget.intOpsA != null && GameState.varpChangeCount * -539970213 - widget.lastHeight * 530516545 <= 32) {
                              scanVarps:
                              for(int change = widget.lastHeight * 530516545; change < GameState.varpChangeCount * -539970213; ++change) {
                                 // change & 31 maps the running count onto the 32-slot ring.
                                 int changedId = GameState.changedVarps[change & 31];

                                 for(int j = 0; j < widget.intOpsA.length; ++j) {
                                    if(changedId == widget.intOpsA[j]) {
                                       trigger = new ClientUpdater();
                                       trigger.source = widget;
                                       trigger.args = widget.opsX;
                                       GameState.scriptQueue.add(trigger);
                                       break scanVarps;
                                    }
                                 }
                              }
                           } else {
                              trigger = new ClientUpdater();
                              trigger.source = widget;
                              trigger.args = widget.opsX;
                              GameState.scriptQueue.add(trigger);
                           }

                           // Storing the count means this widget scans each change at most once.
                           widget.lastHeight = GameState.varpChangeCount * 975536283;
                        }

                        // Inventory changes follow the same scheme with intOpsB, opsY and
                        // lastRotation.
                        if(widget.opsY != null && GameState.inventoryChangeCount * -84622767 > widget.lastRotation * -648939829) {
                           if(widget.intOpsB != null && GameState.inventoryChangeCount * -84622767 - widget.lastRotation * -648939829 <= 32) {
                              scanInventories:
                              for(int change = widget.lastRotation * -648939829; change < GameState.inventoryChangeCount * -84622767; ++change) {
                                 int changedId = GameState.changedInventories[change & 31];

                                 for(int j = 0; j < widget.intOpsB.length; ++j) {
                                    if(widget.intOpsB[j] == changedId) {
                                       trigger = new ClientUpdater();
                                       trigger.source = widget;
                                       trigger.args = widget.opsY;
                                       GameState.scriptQueue.add(trigger);
                                       break scanInventories;
                                    }
                                 }
                              }
                           } else {
                              trigger = new ClientUpdater();
                              trigger.source = widget;
                              trigger.args = widget.opsY;
                              GameState.scriptQueue.add(trigger);
                           }

                           widget.lastRotation = GameState.inventoryChangeCount * -1488000045;
                        }

                        // Stat changes follow it with intOpsC, opsZ and lastAlpha.
                        if(widget.opsZ != null && GameState.statChangeCount * -44417725 > widget.lastAlpha * -312838873) {
                           if(widget.intOpsC != null && GameState.statChangeCount * -44417725 - widget.lastAlpha * -312838873 <= 32) {
                              scanStats:
                              for(int change = widget.lastAlpha * -312838873; change < GameState.statChangeCount * -44417725; ++change) {
                                 int changedId = GameState.changedStats[change & 31];

                                 for(int j = 0; j < widget.intOpsC.length; ++j) {
                                    if(changedId == widget.intOpsC[j]) {
                                       trigger = new ClientUpdater();
                                       trigger.source = widget;
                                       trigger.args = widget.opsZ;
                                       GameState.scriptQueue.add(trigger);
                                       break scanStats;
                                    }
                                 }
                              }
                           } else {
                              trigger = new ClientUpdater();
                              trigger.source = widget;
                              trigger.args = widget.opsZ;
                              GameState.scriptQueue.add(trigger);
                           }

                           widget.lastAlpha = GameState.statChangeCount * -1901748091;
                        }

                        // Each of these six hooks fires when its global update cycle is newer than
                        // lastWidth, the widget's previous pass; lastWidth must only be advanced
                        // after all six comparisons, as below.
                        if(GameState.invUpdateCycle * 408056177 > widget.lastWidth * 301551831 && widget.onInvOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.onInvOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        if(GameState.keyUpdateCycle * -1412764705 > widget.lastWidth * 301551831 && widget.onKeyOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.onKeyOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        if(GameState.scriptUpdateCycle * -1231214147 > widget.lastWidth * 301551831 && widget.scriptOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.scriptOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        if(GameState.chatUpdateCycle * -369109667 > widget.lastWidth * 301551831 && widget.onChatOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.onChatOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        if(GameState.stockUpdateCycle * -705690419 > widget.lastWidth * 301551831 && widget.onStockOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.onStockOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        if(GameState.timerUpdateCycle * 1979638683 > widget.lastWidth * 301551831 && widget.onTimerOps != null) {
                           trigger = new ClientUpdater();
                           trigger.source = widget;
                           trigger.args = widget.onTimerOps;
                           GameState.scriptQueue.add(trigger);
                        }

                        // widgetCycle becomes the baseline for the next pass's comparisons.
                        widget.lastWidth = GameState.widgetCycle * 613926489;
                        // onClickOps is queued once for each key in the queued key arrays,
                        // carrying that key's code and character; an empty queue queues nothing.
                        if(widget.onClickOps != null) {
                           for(int keyIndex = 0; keyIndex < Client.keyQueueSize * 858685769; ++keyIndex) {
                              trigger = new ClientUpdater();
                              trigger.source = widget;
                              trigger.keyCode = GameState.queuedKeyCodes[keyIndex] * 268995583;
                              trigger.keyChar = GameState.queuedKeyChars[keyIndex] * 1645811793;
                              trigger.args = widget.onClickOps;
                              GameState.scriptQueue.add(trigger);
                           }
                        }
                     }
                  }

                  // Hover, tooltip and scrollbar handling need hidden unset and are skipped while
                  // something is dragged, Sound.active is set or a menu is open.
                  if(!widget.hidden && GameState.draggedWidget == null && Sound.active == null && !GameState.menuOpen) {
                     // A widget with a non-negative hoverRedirect or a nonzero animationFrame
                     // becomes the hovered widget, or hands that role to the widget at
                     // hoverRedirect in the same array.
                     if((widget.hoverRedirect * -1224986539 >= 0 || widget.animationFrame * -315882783 != 0) && MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom) {
                        if(widget.hoverRedirect * -1224986539 >= 0) {
                           // hoverRedirect is used as an index into widgets, so a non-negative value
                           // must be a valid index.
                           LoginClient.hoveredWidget = widgets[widget.hoverRedirect * -1224986539];
                        } else {
                           LoginClient.hoveredWidget = widget;
                        }
                     }

                     // Type 8 widgets under the pointer become the hovered tooltip.
                     if(widget.type * -1878336627 == 8 && MouseInput.mouseX * -1031552075 >= left && MouseInput.mouseY * 1941423145 >= top && MouseInput.mouseX * -1031552075 < right && MouseInput.mouseY * 1941423145 < bottom) {
                        MapRegionShifter.hoveredTooltip = widget;
                     }

                     // Scrollbar arrows, thumb dragging and mouse wheel.
                     if(widget.targetId * -124837617 > widget.layoutHeight * 539675235) {
                        // The scrollbar is a 16-pixel column just right of the box. Its top and
                        // bottom 16 pixels are arrows that move cycleTime in opposite directions,
                        // and the track lies between them; targetId holds the content height.
                        int scrollbarX = widget.layoutWidth * 2096072399 + x;
                        int viewHeight = widget.layoutHeight * 539675235;
                        int scrollHeight = widget.targetId * -124837617;
                        int pointerX = MouseInput.mouseX * -1031552075;
                        int pointerY = MouseInput.mouseY * 1941423145;
                        // The thumb hit area is widened sideways when the thumb was dragged on the
                        // previous pass, so a drag survives the pointer drifting off the column.
                        // The flag is cleared here and set again only if the drag continues.
                        if(GameState.scrollbarDragged) {
                           GameState.scrollbarDragMargin = -1889899168;
                        } else {
                           GameState.scrollbarDragMargin = 0;
                        }

                        GameState.scrollbarDragged = false;
                        // Clicks use button 1, or button 4 outside debug mode, the same as held
                        // above.
                        if(InputHandler.heldButton * 445478637 == 1 || !CommandHandler.debugMode && InputHandler.heldButton * 445478637 == 4) {
                           if(pointerX >= scrollbarX && pointerX < 16 + scrollbarX && pointerY >= y && pointerY < y + 16) {
                              widget.cycleTime += 1343386748;
                              SettingsBlock.markTriggered(widget);
                           } else if(pointerX >= scrollbarX && pointerX < scrollbarX + 16 && pointerY >= viewHeight + y - 16 && pointerY < viewHeight + y) {
                              widget.cycleTime -= 1343386748;
                              SettingsBlock.markTriggered(widget);
                           } else if(pointerX >= scrollbarX - GameState.scrollbarDragMargin * 1948631363 && pointerX < 16 + scrollbarX + GameState.scrollbarDragMargin * 1948631363 && pointerY >= y + 16 && pointerY < y + viewHeight - 16) {
                              // The thumb takes the track share viewHeight/scrollHeight, at least
                              // 8 pixels, and the pointer centres it. viewHeight 100 and
                              // scrollHeight 400 give thumb 17 and track space 51, so a pointer 50
                              // below y gives offset 26 and scroll 26 * 300 / 51 = 152.
                              int thumbSize = (viewHeight - 32) * viewHeight / scrollHeight;
                              if(thumbSize < 8) {
                                 thumbSize = 8;
                              }

                              int thumbOffset = pointerY - y - 16 - thumbSize / 2;
                              int trackSpace = viewHeight - 32 - thumbSize;
                              widget.cycleTime = thumbOffset * (scrollHeight - viewHeight) / trackSpace * 1811636961;
                              SettingsBlock.markTriggered(widget);
                              GameState.scrollbarDragged = true;
                           }
                        }

                        // The wheel works anywhere from the box's left edge to the scrollbar's
                        // right edge and from y to y + viewHeight inclusive, adding the rotation
                        // to cycleTime.
                        if(GameState.mouseWheelRotation * 498699079 != 0 && pointerX >= scrollbarX - widget.layoutWidth * 2096072399 && pointerY >= y && pointerX < 16 + scrollbarX && pointerY <= viewHeight + y) {
                           widget.cycleTime += GameState.mouseWheelRotation * 1732746523;
                           SettingsBlock.markTriggered(widget);
                        }
                     }
                  }
               }
            }
         }
      }

   }
}
