/*
 * Orders SortableNode instances by ascending sortKey; when prioritizeCurrent is set, a node whose
 * key equals GameState.realmMode sorts first. compare casts both arguments, so other types throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
   boolean prioritizeCurrent;

   public boolean equals(Object other) {
      return super.equals(other);
   }

   public int compare(Object left, Object right) {
      return this.compareNodes((SortableNode)left, (SortableNode)right, -1775411380);
   }

   PriorityComparator(boolean prioritizeCurrent) {
      this.prioritizeCurrent = prioritizeCurrent;
   }

   // When enabled, the node matching the current key always sorts first.
   int compareNodes(SortableNode left, SortableNode right, int dummy) {
      // Equal keys return 0 before the priority test; with realmMode 3, keys 1, 3, 2 sort as 3, 1,
      // 2.
      return right.sortKey * 1435047135 == left.sortKey * 1435047135?0:(this.prioritizeCurrent?(GameState.realmMode * 1425499025 == left.sortKey * 1435047135?-1:(GameState.realmMode * 1425499025 == right.sortKey * 1435047135?1:(left.sortKey * 1435047135 < right.sortKey * 1435047135?-1:1))):(left.sortKey * 1435047135 < right.sortKey * 1435047135?-1:1));
   }
}
