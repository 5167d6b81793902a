/*
 * A texture definition read from a stream: hash, alpha flag, 1 to 4 frame ids, per-frame delays,
 * widths and flags, and animation type and speed. decodePixels builds a square ARGB array from the
 * frames' palettes, tinting and brightening them. scroll shifts that array for animation types 1
 * to 4, using a scratch buffer shared by all textures. pixels is null before decoding and after
 * clearPixels.
 */
package unnamed;

public class SpriteTexture extends LinkedNode {
   
   int[] frameIds;
   int[] frameDelays;
   int[] frameWidths;
   int[] frameFlags;
   int animationType;
   int animationSpeed;
   int hash;
   boolean hasAlpha;
   int[] pixels;
   boolean inUse = false;
   
   /**
    * Returns false and allocates nothing if any frame file is not yet available; size is the side
    * length, so pixels holds size² entries.
    */
   boolean decodePixels(double brightness, int size, IndexedArchive archive) { 
      for(int i = 0; i < this.frameIds.length; ++i) {
         if(archive.getSingleFile(this.frameIds[i], (byte)-116) == null) { 
            return false;
         }
      }
      
      int paletteOrigin = size * size;
      this.pixels = new int[paletteOrigin];
      
      for(int i = 0; i < this.frameIds.length; ++i) {
         byte[] data = archive.getFileFlat(this.frameIds[i], 1325486518);
         int len;
         if (data == null) {
             len = 0;
         } else {
             SpriteDecoder.decode(data, -1850242590);
             len = 1;
         }

         PaletteSprite frame;
         if (len == 0) {
            frame = null;
         } else {
            frame = EntryHistory.createState(1975377584);
         }
         frame.expandToBounds();
         byte[] pixels = frame.pixels;
         int[] palette = frame.palette;
         
         // tint the grey palette entries when the flag's top byte is 3
         int rgb = this.frameFlags[i];
         // Grey entries pass the check, since RRGGBB has GGBB equal to RRGG only when all three
         // channels match. Red and blue are scaled together by the grey level and green
         // separately: grey 0x808080 with flag 0x03FF4020 gives 0x7F2010.
         if((rgb & -16777216) == 50331648) {
            int cr_cb = (rgb & 16711935);
            int g = (rgb >> 8) & 255;
            for(int c = 0; c < palette.length; ++c) { 
               int pr = palette[c];
               if((pr & 65535) == pr >> 8) {
                  int alpha = (pr & 255);
                  int new_cr_cb = (cr_cb * alpha) >> 8;
                  palette[c] = (new_cr_cb & 16711935) | (alpha * g & '\uff00');
               }
            }
         }
         
         // Brightness is applied after tinting, so every palette entry is adjusted.
         for(int c = 0; c < palette.length; ++c) { 
            palette[c] = ColorUtil.adjustBrightness(palette[c], brightness);
         }
         
         int delay;
         // Frame 0 uses delay 0 and frame i uses frameDelays[i-1]; only zero-delay frames are
         // written, each over the one before.
         if(i == 0) { 
            delay = 0;
         } else { 
            delay = this.frameDelays[i - 1];
         }
         
         if(delay == 0) { 
            int opidx = 0;
            // Equal widths copy straight across; 64 to 128 repeats each source pixel 2×2, e.g.
            // (5,3) reads index 2+1*64=66. 128 to 64 takes every other pixel of every other row;
            // any other pair throws.
            if(frame.innerWidth == size) { 
               for(int c = 0; c < paletteOrigin; ++c) { 
                  this.pixels[opidx++] = palette[pixels[c] & 0xff];
               }
            }
            else if(frame.innerWidth == 64 && size == 128) { 
               for(int y = 0; y < size; ++y) {
                  for(int x = 0; x < size; ++x) {
                     this.pixels[opidx++] = palette[pixels[(x >> 1) + ((y >> 1) << 6)] & 0xff];
                  }
               }
            }
            else {
               if(frame.innerWidth != 128 || size != 64) {
                  throw new RuntimeException();
               }
               for(int y = 0; y < size; ++y) {
                  for(int x = 0; x < size; ++x) {
                     this.pixels[opidx++] = palette[pixels[(x << 1) + ((y << 1 << 7))] & 0xff];
                  }
               }
            }
         }
      } 
      
      return true;
   }
   
   void clearPixels() { 
      this.pixels = null;
   }
   
   /**
    * Frame counts outside 1..4 throw; delays and widths exist only when there is more than one
    * frame.
    */
   SpriteTexture(PacketBuffer data) { 
      this.hash = data.readUnsignedShort();
      this.hasAlpha = data.readUnsignedByte() == 1;
      int numFrames = data.readUnsignedByte();
      if(numFrames < 1 || numFrames > 4) { 
         throw new RuntimeException();
      }
      this.frameIds = new int[numFrames];
      for(int i = 0; i < numFrames; ++i) { 
         this.frameIds[i] = data.readUnsignedShort();
      } 
      if(numFrames > 1) { 
         this.frameDelays = new int[numFrames - 1];
         for(int i = 0; i < numFrames - 1; ++i) { 
            this.frameDelays[i] = data.readUnsignedByte();
         }
      }
      if(numFrames > 1) { 
         this.frameWidths = new int[numFrames - 1];
         for(int i = 0; i < numFrames - 1; ++i) {
            this.frameWidths[i] = data.readUnsignedByte();
         }
      }
      this.frameFlags = new int[numFrames];
      for(int i = 0; i < numFrames; ++i) { 
         this.frameFlags[i] = data.readInt();
      } 
      this.animationType = data.readUnsignedByte();
      this.animationSpeed = data.readUnsignedByte();
      this.pixels = null;
   }
   
   static int[] scratch = null;
   
   /**
    * Types 1 and 3 move whole rows, wrapping over the full array; types 2 and 4 move pixels within
    * each row. E.g. a 64 tile with time 1 and speed 2 shifts 128 pixels, two rows. Types 1 and 2
    * negate the shift.
    */
   void scroll(int time) {
       if(this.pixels != null) {
           if(this.animationType == 1 || this.animationType == 3) {
               if(scratch == null || scratch.length < this.pixels.length) {
                   scratch = new int[this.pixels.length];
               }
   
               // The tile side comes from the array length: 4096 means 64, anything else 128. Both
               // lengths are powers of two, so masking wraps indices.
               int tileSize = this.pixels.length == 4096?64:128;
               int numPixels = this.pixels.length;
               int verticalSize = tileSize * time * this.animationSpeed;
               int mask = numPixels - 1;
               if(this.animationType == 1) {
                   verticalSize = -verticalSize;
               }
   
               for(int i = 0; i < numPixels; ++i) {
                   scratch[i] = this.pixels[i + verticalSize & mask];
               }
   
               // Swapping the arrays reuses the old pixels as the next scratch buffer without
               // allocating.
               int[] temp = this.pixels;
               this.pixels = scratch;
               scratch = temp;
           }
   
           if(this.animationType == 2 || this.animationType == 4) {
               if(scratch == null || scratch.length < this.pixels.length) {
                   scratch = new int[this.pixels.length];
               }
   
               int tileSize = this.pixels.length == 4096?64:128;
               int numPixels = this.pixels.length;
               int horizontalSize = time * this.animationSpeed;
               int mask = tileSize - 1;
               if(this.animationType == 2) {
                   horizontalSize = -horizontalSize;
               }
   
               for(int i = 0; i < numPixels; i += tileSize) {
                   for(int j = 0; j < tileSize; ++j) {
                       scratch[i + j] = this.pixels[i + (j + horizontalSize & mask)];
                   }
               }
   
               int[] temp = this.pixels;
               this.pixels = scratch;
               scratch = temp;
           }
       }
   }
}
