package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FrameSmoother extends AbstractSmoother {
   int stepSize = -877089024;
   int targetDelay = -1685788471;
   long currentTime;
   int historyIndex;
   int accumulator;
   long[] timeHistory;
   static AsyncRequest socketRequest;

   static final void renderTileOverlay(int plane, int x, int y, int wallColor, int doorColor, int dummy) {
      int tag = CollisionMap.map.getWallInfo(plane, x, y);
      int flags;
      int rotation;
      int offset;
      int shape;
      int color;
      int offsetX;
      int offsetY;
      PaletteSprite sprite;
      if (tag != 0) {
         flags = CollisionMap.map.getFlagsAt(plane, x, y, tag);
         rotation = flags >> 6 & 3;
         shape = flags & 31;
         color = wallColor;
         if (tag > 0) {
            color = doorColor;
         }

         int[] pixels = NpcSync.activeRenderer.pixels;
         offset = x * 4 + 24624 + (103 - y) * 2048;
         LocationDefinition def = LocationDefinition.getDefinition(tag >> 14 & 32767);

         if (def.translateX * -1134068183 != -1) {
            sprite = PanelSet.panels[def.translateX * -1134068183];
            if (sprite != null) {
               offsetX = (def.ambientLight * -1258310884 - sprite.innerWidth) / 2;
               offsetY = (def.contrast * 592665508 - sprite.innerHeight) / 2;
               sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - def.contrast * 1221908201) * 4 + offsetY);
            }
         } else {
            if (shape == 0 || shape == 2) {
               if (rotation == 0) {
                  pixels[offset] = color;
                  pixels[offset + 512] = color;
                  pixels[1024 + offset] = color;
                  pixels[1536 + offset] = color;
               } else if (rotation == 1) {
                  pixels[offset] = color;
                  pixels[1 + offset] = color;
                  pixels[offset + 2] = color;
                  pixels[offset + 3] = color;
               } else if (rotation == 2) {
                  pixels[3 + offset] = color;
                  pixels[515 + offset] = color;
                  pixels[3 + offset + 1024] = color;
                  pixels[1539 + offset] = color;
               } else if (rotation == 3) {
                  pixels[1536 + offset] = color;
                  pixels[1536 + offset + 1] = color;
                  pixels[1536 + offset + 2] = color;
                  pixels[1539 + offset] = color;
               }
            }

            if (shape == 3) {
               if (rotation == 0) {
                  pixels[offset] = color;
               } else if (rotation == 1) {
                  pixels[3 + offset] = color;
               } else if (rotation == 2) {
                  pixels[1536 + offset + 3] = color;
               } else if (rotation == 3) {
                  pixels[offset + 1536] = color;
               }
            }

            if (shape == 2) {
               if (rotation == 3) {
                  pixels[offset] = color;
                  pixels[512 + offset] = color;
                  pixels[offset + 1024] = color;
                  pixels[offset + 1536] = color;
               } else if (rotation == 0) {
                  pixels[offset] = color;
                  pixels[1 + offset] = color;
                  pixels[2 + offset] = color;
                  pixels[3 + offset] = color;
               } else if (rotation == 1) {
                  pixels[3 + offset] = color;
                  pixels[512 + offset + 3] = color;
                  pixels[1027 + offset] = color;
                  pixels[1536 + offset + 3] = color;
               } else if (rotation == 2) {
                  pixels[offset + 1536] = color;
                  pixels[offset + 1536 + 1] = color;
                  pixels[offset + 1536 + 2] = color;
                  pixels[1536 + offset + 3] = color;
               }
            }
         }
      }

      tag = CollisionMap.map.getDecorInfo(plane, x, y);
      if (tag != 0) {
         flags = CollisionMap.map.getFlagsAt(plane, x, y, tag);
         rotation = flags >> 6 & 3;
         shape = flags & 31;
         LocationDefinition decorDef = LocationDefinition.getDefinition(tag >> 14 & 32767);
         if (decorDef.translateX * -1134068183 != -1) {
            sprite = PanelSet.panels[decorDef.translateX * -1134068183];
            if (sprite != null) {
               offsetX = (decorDef.ambientLight * -1258310884 - sprite.innerWidth) / 2;
               offsetY = (decorDef.contrast * 592665508 - sprite.innerHeight) / 2;
               sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - decorDef.contrast * 1221908201) * 4 + offsetY);
            }
         } else if (shape == 9) {
            color = 15658734;
            if (tag > 0) {
               color = 15597568;
            }

            int[] pixels = NpcSync.activeRenderer.pixels;
            offset = x * 4 + 24624 + (103 - y) * 2048;
            if (rotation == 0 || rotation == 2) {
               pixels[offset + 1536] = color;
               pixels[offset + 1024 + 1] = color;
               pixels[offset + 512 + 2] = color;
               pixels[offset + 3] = color;
            } else {
               pixels[offset] = color;
               pixels[offset + 512 + 1] = color;
               pixels[offset + 1024 + 2] = color;
               pixels[offset + 1536 + 3] = color;
            }
         }
      }

      tag = CollisionMap.map.getObjectInfo(plane, x, y);
      if (tag != 0) {
         LocationDefinition objectDef = LocationDefinition.getDefinition(tag >> 14 & 32767);
         if (objectDef.translateX * -1134068183 != -1) {
            sprite = PanelSet.panels[objectDef.translateX * -1134068183];
            if (sprite != null) {
               offsetX = (objectDef.ambientLight * -1258310884 - sprite.innerWidth) / 2;
               offsetY = (objectDef.contrast * 592665508 - sprite.innerHeight) / 2;
               sprite.draw(48 + x * 4 + offsetX, 48 + (104 - y - objectDef.contrast * 1221908201) * 4 + offsetY);
            }
         }
      }

   }

   @Override
   public void reset(byte dummy) {
      for(int i = 0; i < 10; ++i) {
         this.timeHistory[i] = 0L;
      }

   }

   @Override
   int computeStep(int targetMillis, int minDelay, int dummy) {
      int previousStep = this.stepSize * 448437839;
      int previousDelay = this.targetDelay * 937668985;
      this.stepSize = 784100628;
      this.targetDelay = -1685788471;
      this.currentTime = Resampler.getMonotonicTime((short)255) * -7773687020546477405L;
      int count;
      if (this.timeHistory[this.historyIndex * -84686829] == 0L) {
         this.stepSize = previousStep * -255084369;
         this.targetDelay = previousDelay * -1685788471;
      } else if (this.currentTime * -3825563967405682421L > this.timeHistory[this.historyIndex * -84686829]) {
         count = (int)(2560 * targetMillis / (this.currentTime * -3825563967405682421L - this.timeHistory[this.historyIndex * -84686829]));
         this.stepSize = count * -255084369;
      }

      if (this.stepSize * 448437839 < 25) {
         this.stepSize = -2082141929;
      }

      if (this.stepSize * 448437839 > 256) {
         this.stepSize = -877089024;
         this.targetDelay = (int)(targetMillis - (this.currentTime * -3825563967405682421L - this.timeHistory[this.historyIndex * -84686829]) / 10L) * -1685788471;
      }

      if (this.targetDelay * 937668985 > targetMillis) {
         this.targetDelay = targetMillis * -1685788471;
      }

      this.timeHistory[this.historyIndex * -84686829] = this.currentTime * -3825563967405682421L;
      this.historyIndex = (this.historyIndex * -84686829 + 1) % 10 * 387400219;
      if (this.targetDelay * 937668985 > 1) {
         for(count = 0; count < 10; ++count) {
            if (this.timeHistory[count] != 0L) {
               this.timeHistory[count] += this.targetDelay * 937668985;
            }
         }
      }

      if (this.targetDelay * 937668985 < minDelay) {
         this.targetDelay = minDelay * -1685788471;
      }

      TimeFormat.sleepMillis(this.targetDelay * 937668985);

      for(count = 0; this.accumulator * -354899107 < 256; this.accumulator += this.stepSize * 635797915) {
         ++count;
      }

      this.accumulator = (this.accumulator * -354899107 & 255) * -218889995;
      return count;
   }

   FrameSmoother() {
      this.currentTime = Resampler.getMonotonicTime((short)255) * -7773687020546477405L;
      this.historyIndex = 0;
      this.accumulator = 0;
      this.timeHistory = new long[10];

      for(int i = 0; i < 10; ++i) {
         this.timeHistory[i] = this.currentTime * -3825563967405682421L;
      }

   }

   public static void setHandler(IndexedArchive archive, int dummy) {
      DefinitionDecoder.archive = archive;
   }

   public static int tickMouseIdle(int dummy) {
      return (InputHandler.idleCycles -= 1792776501) * -1739239709 - 1;
   }

   static final boolean handleWidgetEvent(Widget widget, byte dummy) {
      int contentType = widget.contentType * -202095703;
      int index;
      if (FriendList.button(contentType) || ModeController.button(contentType)) {
         return false;
      }
      if (contentType == 205) {
         GameState.idleTimer = 1098944898;
         return true;
      } else {
         if (contentType >= 300 && contentType <= 313) {
            index = (contentType - 300) / 2;
            boolean enabled = (contentType & 1) == 1;
            GameState.designAppearance.cycleSlot(index, enabled);
         }

         if (contentType >= 314 && contentType <= 323) {
            index = (contentType - 314) / 2;
            boolean state = (contentType & 1) == 1;
            GameState.designAppearance.cycleColor(index, state);
         }

         if (contentType == 324) {
            GameState.designAppearance.setGender(false);
         }

         if (contentType == 325) {
            GameState.designAppearance.setGender(true);
         }

         if (contentType == 326) {
            GameState.outBuffer.writeOpcode(33);
            GameState.designAppearance.write(GameState.outBuffer);
            return true;
         } else {
            return false;
         }
      }
   }

   public static void writeReflectionResults(PacketBuffer buffer, int dummy) {
      ReflectionCache request = (ReflectionCache)ResetHelper.reflectionChecks.take();
      if (request != null) {
         int start = buffer.offset * 1736753585;
         buffer.writeInt(request.id * -1768256597);

         for(int i = 0; i < request.count * -782078969; ++i) {
            if (request.errorCodes[i] != 0) {
               buffer.writeByte(request.errorCodes[i]);
            } else {
               try {
                  int kind = request.kinds[i];
                  byte ack;
                  if (kind == 0) {
                     int value = request.fields[i].getInt(null);
                     ack = 0;
                     buffer.writeByte(ack);
                     buffer.writeInt(value);
                  } else if (kind == 1) {
                     request.fields[i].setInt(null, request.newValues[i]);
                     ack = 0;
                     buffer.writeByte(ack);
                  } else if (kind == 2) {
                     int modifiers = request.fields[i].getModifiers();
                     ack = 0;
                     buffer.writeByte(ack);
                     buffer.writeInt(modifiers);
                  }

                  byte resultType;
                  if (kind != 3) {
                     if (kind == 4) {
                        int methodModifiers = request.methods[i].getModifiers();
                        resultType = 0;
                        buffer.writeByte(resultType);
                        buffer.writeInt(methodModifiers);
                     }
                  } else {
                     Method method = request.methods[i];
                     byte[][] serializedArgs = request.arguments[i];
                     Object[] args = new Object[serializedArgs.length];

                     for(int k = 0; k < serializedArgs.length; ++k) {
                        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedArgs[k]));
                        args[k] = in.readObject();
                     }

                     Object result = method.invoke(null, args);
                     if (result == null) {
                        resultType = 0;
                        buffer.writeByte(resultType);
                     } else if (result instanceof Number) {
                        resultType = 1;
                        buffer.writeByte(resultType);
                        buffer.writeLong(((Number)result).longValue());
                     } else if (result instanceof String) {
                        resultType = 2;
                        buffer.writeByte(resultType);
                        buffer.writeString((String)result);
                     } else {
                        resultType = 4;
                        buffer.writeByte(resultType);
                     }
                  }
               } catch (ClassNotFoundException e) {
                  buffer.writeByte(-10);
               } catch (InvalidClassException e) {
                  buffer.writeByte(-11);
               } catch (StreamCorruptedException e) {
                  buffer.writeByte(-12);
               } catch (OptionalDataException e) {
                  buffer.writeByte(-13);
               } catch (IllegalAccessException e) {
                  buffer.writeByte(-14);
               } catch (IllegalArgumentException e) {
                  buffer.writeByte(-15);
               } catch (InvocationTargetException e) {
                  buffer.writeByte(-16);
               } catch (SecurityException e) {
                  buffer.writeByte(-17);
               } catch (IOException e) {
                  buffer.writeByte(-18);
               } catch (NullPointerException e) {
                  buffer.writeByte(-19);
               } catch (Exception e) {
                  buffer.writeByte(-20);
               } catch (Throwable e) {
                  buffer.writeByte(-21);
               }
            }
         }

         buffer.crcFrom(start);
         request.unlink();
      }
   }
}
