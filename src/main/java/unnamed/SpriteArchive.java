/*
 * Builds one SpriteFrame for each file in group id. Each frame references a MapRegion decoded from
 * the decoder archive, and frames with the same region id share one instance. setSources stores
 * the map sprite and object archives and a file count derived from group 3.
 */
package unnamed;

public class SpriteArchive extends LinkedNode {
   
   static StreamWriter loader;
   SpriteFrame[] entries;
   static int[] tempIndices;
   
   SpriteArchive(IndexedArchive indexes, IndexedArchive decoder, int id, boolean preferDecoded) { 
      LinkedTileList regionList = new LinkedTileList();
      this.entries = new SpriteFrame[indexes.getFileCount(id)];
      int[] frameIds = indexes.getFileIds(id, 1983817239);
      
      for(int i = 0; i < frameIds.length; ++i) { 
         
         byte[] frameData = indexes.getFile(id, frameIds[i]);
         MapRegion regionData = null; 
         
         // Big-endian region id from the first two bytes, e.g. 0x01, 0x2C gives 300.
         int regionId = (frameData[0] & 255) << 8 | frameData[1] & 255; 
         
         // A linear search over regions decoded by this constructor; the list is local, so regions
         // are shared only within one archive.
         for(MapRegion data2 = (MapRegion)regionList.first(); data2 != null; data2 = (MapRegion)regionList.next()) { 
            if(data2.id * 834463203 == regionId) { 
               regionData = data2;
               break;
            }
         }
         
         if(regionData == null) { // not decoded yet, load it from the decoder archive
            byte[] regionBytes;
            // preferDecoded decides whether the region id is the file (group 0) or the group (file
            // 0).
            if(preferDecoded) { 
               regionBytes = decoder.getFileDecoded(0, regionId, 1262496548);
            } else { 
               regionBytes = decoder.getFileDecoded(regionId, 0, 1324195911);
            }
            
            regionData = new MapRegion(regionId, regionBytes);
            regionList.addLast(regionData);
         }
         
         // Slots are indexed by file id, so ids that getFileIds does not return stay null.
         this.entries[frameIds[i]] = new SpriteFrame(frameData, regionData);
      }
   }
   
   /**
    * Returns the frame's hasTransparent, which is set when any level written has region flag 5.
    */
   public boolean isReady(int frameId) { 
      return this.entries[frameId].hasTransparent;
   }
   
   public static void setSources(IndexedArchive map_sprites, IndexedArchive map_objects) {
       LocDefinition.mapSprites = map_sprites;
       LocDefinition.mapObjects = map_objects;
       LocDefinition.count = LocDefinition.mapSprites.getFileCount(3) * 15847945;
   }
}
