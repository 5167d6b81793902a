/*
 * Decodes one sprite frame against its MapRegion's per-level flags. The header gives a level count
 * and one flag byte per level; the body holds smart values for the x, y and size bits each flag
 * sets. Entries are gathered in static scratch arrays shared by all instances, then copied into
 * arrays sized to the entry count. Each construction overwrites the previous scratch data.
 */
package unnamed;

public class SpriteFrame { 
   
   /**
    * More than 500 entries in a frame runs past these arrays.
    */
   static int[] levels = new int[500];
   static int[] offsetsX = new int[500];
   static int[] offsetsY = new int[500];
   static int[] sizes = new int[500];
   
   int[] ids;
   int[] xs;
   int[] ys;
   int[] sizeTable;
   int count; // number of entries in the frame 
   MapRegion owner = null;
   boolean hasTransparent;
   
   SpriteFrame(byte[] data, MapRegion decoder) { 
      this.count = -1;
      this.hasTransparent = false;
      this.owner = decoder;
      
      PacketBuffer hdr = new PacketBuffer(data);
      PacketBuffer body = new PacketBuffer(data);
      
      hdr.offset = -1687040350;
      int numLevels = hdr.readUnsignedByte();
      int seek = -1;
      int temp = 0;
      
      body.offset = 1303963473 * (hdr.offset * 1736753585 + numLevels); // skip past the @numLevels flag bytes
      for(int level = 0; level < numLevels; ++level) { 
         int flags = hdr.readUnsignedByte();
         if(flags > 0) { 
            if(this.owner.flags[level] != 0) { // adds an empty entry for the nearest skipped level with flag 0 
               // The search stops at seek, the last level written, so each gap adds at most one
               // empty entry.
               for(int i = level - 1; i > seek; --i) { 
                  if(this.owner.flags[i] == 0) { 
                     levels[temp] = i;
                     offsetsX[temp] = 0;
                     offsetsY[temp] = 0;
                     sizes[temp] = 0;
                     ++temp;
                     break;
                  }
               }
            }
            
            levels[temp] = level;
            int n = 0;
            // Missing values default to 128 when the region flag is 3 and to 0 otherwise. E.g.
            // flags [1,0,4] with region flags 0 read x for level 0 and size for level 2, giving 2
            // entries.
            if(this.owner.flags[level] == 3) { 
               n = 128;
            }
            
            if((flags & 1) != 0) { // x offset flag detected 
               offsetsX[temp] = body.readSmallSmart();
            } else { 
               offsetsX[temp] = n;
            }
            
            if((flags & 2) != 0) { // y offset flag detected 
               offsetsY[temp] = body.readSmallSmart();
            } else { 
               offsetsY[temp] = n;
            }
            
            if((flags & 4) != 0) { // size flag detected 
               sizes[temp] = body.readSmallSmart();
            } else { 
               sizes[temp] = n;
            }
            
            seek = level;
            ++temp;
            if(this.owner.flags[level] == 5) { 
               this.hasTransparent = true;
            }
         }
      }
      
      // The body must end exactly at the data end; a mismatch between the flag bits and the body
      // throws.
      if(body.offset * 1736753585 != data.length) { 
         throw new RuntimeException();
      }
      
      this.count = temp; // number of frame entries 
      
      this.ids = new int[temp];
      this.xs = new int[temp];
      this.ys = new int[temp];
      this.sizeTable = new int[temp];
      for(int level = 0; level < temp; ++level) { 
         this.ids[level] = levels[level];
         this.xs[level] = offsetsX[level];
         this.ys[level] = offsetsY[level];
         this.sizeTable[level] = sizes[level];
      }
   }
}
