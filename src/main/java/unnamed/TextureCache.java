/*
 * Implements TextureSource over SpriteTexture definitions read from group 0. A limited number of
 * decoded pixel arrays is kept, ordered by use in a linked list. pendingCount counts the free
 * slots, and once they are used each new decode evicts the list tail. animate scrolls only
 * textures fetched since its last call, and a brightness change discards all decoded pixels.
 */
package unnamed;

public class TextureCache implements TextureSource {
   
   IndexedArchive loader;
   SpriteTexture[] textures;
   double brightness = 1.0;
   int capacity;
   int pendingCount = 0;
   LinkedTileList cache = new LinkedTileList();
   int detailLevel = -569392512;
   
   /**
    * Decoded palettes carry the old brightness, so every texture is cleared and must be decoded
    * again.
    */
   public void setBrightness(double brightness) { 
      this.brightness = brightness;
      this.reset((byte)89);
   }
   
   @Override
   public int[] getPixels(int id, int dummy) {
      SpriteTexture texture = this.textures[id];
      if(texture != null) {
         if(texture.pixels != null) { 
            this.cache.addFirst(texture);
            texture.inUse = true;
            return texture.pixels;
         }
         
         if(texture.decodePixels(this.brightness, this.detailLevel * -1752235699, this.loader)) { 
            if(this.pendingCount * 1731592125 == 0) {
               SpriteTexture evictTex = (SpriteTexture)this.cache.removeLast();
               evictTex.clearPixels();
            } else { 
               this.pendingCount -= 1784001429;
            }
            
            this.cache.addFirst(texture);
            texture.inUse = true;
            return texture.pixels;
         }
      }
      
      return null;
   }
   
   /**
    * The textures array is sized by the file count and indexed by file id, so missing ids stay
    * null.
    */
   public TextureCache(IndexedArchive indexes, IndexedArchive loader, int capacity, double brightness, int detailLevel) { 
      this.loader = loader;
      this.capacity = capacity * -996600599;
      this.pendingCount = this.capacity * -627364403;
      this.brightness = brightness;
      this.detailLevel = detailLevel * 1908154245;
      
      int[] ids = indexes.getFileIds(0, 1773905318);
      int count = ids.length;
      this.textures = new SpriteTexture[indexes.getFileCount(0)];
      
      for(int i = 0; i < count; ++i) { 
         PacketBuffer data = new PacketBuffer(indexes.getFile(0, ids[i]));
         this.textures[ids[i]] = new SpriteTexture(data);
      }
   }
   
   @Override
   public boolean isLowDetail(int dummy, byte dummy2) {
      // True when the detail level, the texture side length, reads as 64.
      return this.detailLevel * -1752235699 == 64;
   }
   
   /**
    * Scrolls only animated textures used since the last call, then clears inUse so idle textures
    * stay still.
    */
   public void animate(int time, int dummy) { 
      for(int i = 0; i < this.textures.length; ++i) { 
         SpriteTexture texture = this.textures[i];
         if(texture != null && texture.animationType != 0 && texture.inUse) { 
            texture.scroll(time);
            texture.inUse = false;
         }
      }
   }
   
   /**
    * Drops every decoded array and restores the free-slot budget to the full capacity.
    */
   public void reset(byte dummy) { 
      for(int i = 0; i < this.textures.length; ++i) { 
         if(this.textures[i] != null) { 
            this.textures[i].clearPixels();
         }
      }
      
      this.cache = new LinkedTileList();
      this.pendingCount = this.capacity * -627364403;
   }
   
   @Override
   public boolean hasAlpha(int id, byte dummy) {
      return this.textures[id].hasAlpha;
   }
   
   @Override
   public int getHash(int id, int dummy) {
      // A missing texture gives hash 0.
      return this.textures[id] != null?this.textures[id].hash:0;
   }
   
   /**
    * With preferences enabled, the current plane is returned. Otherwise it is returned only when
    * the camera is under 800 units above the ground and the camera tile has flag bit 4; in every
    * other case the result is plane 3.
    */
   static final int getPlayerPlane(int dummy) {
      return !EventPumpThread.preferences.enabled?(SceneBuilder.getHeight(SceneBuilder.cameraX * -1967123133, ViewportState.cameraY * 681386919, ActionState.plane * -1093536619, -1847964236) - ViewportHeight.cameraZ * 113597655 < 800 && (Tiles.tileFlagsGrid[ActionState.plane * -1093536619][SceneBuilder.cameraX * -1967123133 >> 7][ViewportState.cameraY * 681386919 >> 7] & 4) != 0?ActionState.plane * -1093536619:3):ActionState.plane * -1093536619;
   }
   
   /**
    * The same animation restarts fully with replay mode 1 and only resets loops with mode 2. A
    * different one replaces the current animation when it is -1, nothing is playing, or its
    * priority is at least equal.
    */
   static void applyMove(Actor move, int animID, int delay, byte dummy) {
       if(move.overlayAnim * 1287875615 == animID && animID != -1) {
           int replayMode = SceneBuilder.getDefinition(animID).replayMode * -991178587;
           if(replayMode == 1) {
               move.overlayFrame = 0;
               move.overlayTicks = 0;
               move.overlayPhase = delay * -88244917;
               move.animationLoops = 0;
           }
   
           if(replayMode == 2) {
               move.animationLoops = 0;
           }
       } else if(animID == -1 || move.overlayAnim * 1287875615 == -1 || SceneBuilder.getDefinition(animID).priority * -251389863 >= SceneBuilder.getDefinition(move.overlayAnim * 1287875615).priority * -251389863) {
           move.overlayAnim = 1940983775 * animID;
           move.overlayFrame = 0;
           move.overlayTicks = 0;
           move.overlayPhase = -88244917 * delay;
           move.animationLoops = 0;
           move.animationStepCount = move.stepCount * 1030099461;
       }
   
   }
}
