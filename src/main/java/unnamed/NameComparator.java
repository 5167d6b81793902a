/*
 * Orders SortableNode values by name using String.compareTo, which compares UTF-16 code units and
 * is case-sensitive; a null name throws.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator {

    static ResourceNode resource;

    int compareByName(SortableNode left, SortableNode right) {

        return left.getName().compareTo(right.getName());

    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByName((SortableNode) obj1, (SortableNode) obj2);
    }
}
