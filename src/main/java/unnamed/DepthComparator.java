/*
 * Orders SortableNode instances by ascending depth, returning -1, 0 or 1 for standard sorting.
 */
package unnamed;

import java.util.Comparator;

final class DepthComparator implements Comparator
   {
   @Override
   public boolean equals(Object other)
  {
      return super.equals(other);
   }

  int compareDepth(SortableNode first, SortableNode second, int unused) {
      return 7457134724198763425L * first.depth < 7457134724198763425L * second.depth?-1:((7457134724198763425L * first.depth != 7457134724198763425L * second.depth)?1:0);
   }

  @Override
  public int compare(Object first, Object second) {
      // Both arguments are cast, so anything other than a SortableNode throws ClassCastException.
      return this.compareDepth((SortableNode)first, (SortableNode)second, -46400502);
   }
}
