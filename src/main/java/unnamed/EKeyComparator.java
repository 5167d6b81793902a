/*
 * Compares SortableNode objects by info.rank, each multiplied by a fixed int before widening to
 * long, and returns -1, 0 or 1; compare casts both arguments to SortableNode.
 */
package unnamed;

import java.util.Comparator;

final class EKeyComparator implements Comparator {

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    int compareEKeys(SortableNode sortableNode1, SortableNode sortableNode2) {
        return ((long) (122603887 * sortableNode1.info.rank)) >= ((long) (sortableNode2.info.rank * 122603887)) ? ((long) (122603887 * sortableNode2.info.rank)) == ((long) (122603887 * sortableNode1.info.rank)) ? 0 : 1 : -1;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareEKeys((SortableNode) a, (SortableNode) b);
    }
}
