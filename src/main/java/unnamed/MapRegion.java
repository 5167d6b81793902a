/*
 * Decodes a list of slots from a byte buffer, each with one flag value and a list of frame bytes;
 * SpriteArchive builds these and SpriteFrame reads their flags. The static helpers detach the
 * input listeners from a canvas and reset the file-store connection. The reset moves queued
 * requests into other tables and may send a 4-byte status header.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;

public class MapRegion extends LinkedNode {
   
   int[][] frames;
   int[] flags;
   int count;
   int id;
   static byte[][][] terrainData;
   static int[] scratch;
   
   /**
    * Removes the key and focus listeners that Settings.inputHandler registered, then sets
    * inputState.
    */
   public static void detachInput(Component canvas, byte dummy) {
      canvas.removeKeyListener(Settings.inputHandler);
      canvas.removeFocusListener(Settings.inputHandler);
      Settings.inputState = -245266475;
   }
   
   /**
    * Layout: one count byte N, N flag bytes, N length bytes, then each frame list in order. E.g.
    * [2, 0,5, 1,2, 7, 8,9] gives flags [0,5] and frames [[7],[8,9]].
    */
   MapRegion(int id, byte[] data) {
      this.id = id * 1057589195;
      PacketBuffer stream = new PacketBuffer(data);
      this.count = stream.readUnsignedByte() * -170105547;
      this.flags = new int[this.count * 35947805];
      this.frames = new int[this.count * 35947805][];
      
      for(int i = 0; i < this.count * 35947805; ++i) {
         this.flags[i] = stream.readUnsignedByte();
      }
      
      for(int i = 0; i < this.count * 35947805; ++i) {
         this.frames[i] = new int[stream.readUnsignedByte()];
      }
      
      for(int i = 0; i < this.count * 35947805; ++i) {
         for(int j = 0; j < this.frames[i].length; ++j) {
            this.frames[i][j] = stream.readUnsignedByte();
         }
      }
   }
   
   /**
    * Replaces the store, ignoring close errors, and clears the index and stream state.
    * headerBuffer requests go into dataBuffer; writeBuffer requests go to the tracker and
    * chunkBuffer. A write failure closes the new store and sets it to null.
    */
   public static void resetConnection(BufferedSocketStream stream, boolean fromServer, int dummy) {
       if(ClientUtils.fileStore != null) {
           try {
               ClientUtils.fileStore.close();
           } catch (Exception closeError) {
           }

           ClientUtils.fileStore = null;
       }

       ClientUtils.fileStore = stream;
       GameState.applyConnectionMode(fromServer, (byte)88);
       ClientUtils.indexBuffer.offset = 0;
       PacketBuffer.keyHolder = null;
       ClientUtils.streamBuffer = null;
       ClientUtils.indexCount = 0;

       while(true) {
           Request request = (Request)ClientUtils.headerBuffer.takeFirst();
           if(request == null) {
               while(true) {
                   request = (Request)ClientUtils.writeBuffer.takeFirst();
                   if(request == null) {
                       if(ClientUtils.flag != 0) {
                           try {
                               // The header is four bytes: the value 4, the flag byte, and a zero
                               // short.
                               PacketBuffer header = new PacketBuffer(4);
                               header.writeByte(4);
                               header.writeByte(ClientUtils.flag);
                               header.writeShort(0);
                               ClientUtils.fileStore.write(header.data, 0, 4);
                           } catch (IOException writeError) {
                               try {
                                   ClientUtils.fileStore.close();
                               } catch (Exception closeError) {
                               }

                               ClientUtils.totalCount += 629140595;
                               ClientUtils.fileStore = null;
                           }
                       }

                       ClientUtils.fileCount = 0;
                       // Stores the current monotonic time in LoadingBar.lastTime after each
                       // reset.
                       LoadingBar.lastTime = Resampler.getMonotonicTime((short)255) * 4667296355062474809L;
                       return;
                   }

                   ClientUtils.tracker.addRequest(request);
                   ClientUtils.chunkBuffer.put(request, request.key);
                   ClientUtils.chunkOffset += 61937553;
                   ClientUtils.writeOffset += 434769637;
               }
           }

           ClientUtils.dataBuffer.put(request, request.key);
           ClientUtils.dataOffset += 913411167;
           ClientUtils.headerOffset -= 111830449;
       }
   }

}
