/*
 * Holds a running minimum x and y, which start at Integer.MAX_VALUE, and a flag that starts true.
 */
package unnamed;

class BoundsTracker {

   int minX;
   int minY;
   boolean found;

   BoundsTracker() {
      this.minX = Integer.MAX_VALUE;
      this.minY = Integer.MAX_VALUE;
      this.found = true;
   }
}
