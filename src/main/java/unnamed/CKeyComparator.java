package unnamed;

import java.util.Comparator;

final class CKeyComparator implements Comparator {

    static Widget cachedWidget;

    public int compareCKeys(SortableNode sortableNode1, SortableNode sortableNode2, byte run) {
        // Same -1/0/1 ordering as the other comparator, here on the scaled cKey. The byte argument
        // is not read.
        return 1435047135 * sortableNode1.sortKey < sortableNode2.sortKey * 1435047135 ? -1 : 1435047135 * sortableNode1.sortKey == 1435047135 * sortableNode2.sortKey ? 0 : 1;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareCKeys((SortableNode) a, (SortableNode) b, (byte) 53);
    }

    public static int rotateY(int x, int y, int orient) {
        // Only the low two bits of orient count, so 4 acts like 0. For example, orient 1 with
        // x 2 gives 5.
        return (orient & 3) == 0 ? y : (orient & 3) == 1 ? 7 - x : (orient & 3) == 2 ? 7 - y : x;
    }
}
