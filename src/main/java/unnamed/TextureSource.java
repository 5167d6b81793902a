/*
 * Lookup by id for texture pixels, the alpha flag and the hash, plus a low-detail query;
 * TextureCache implements it.
 */
package unnamed;

public interface TextureSource {
   
   boolean hasAlpha(int id, byte dummy);
   
   int[] getPixels(int id, int dummy);
   
   boolean isLowDetail(int dummy, byte dummy2);
   
   int getHash(int id, int dummy);
   
}
