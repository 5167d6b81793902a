/*
 * Orders SortableNode values by their entry cost for use as a Comparator, and separately loads
 * ConfigDefinition objects by id. The loader checks a shared cache first, decodes from archive
 * group 5 on a miss, and caches the result so each id is decoded at most once.
 */
package unnamed;

import java.util.Comparator;

final class ArchiveLoader implements Comparator {

    int compareByCost(SortableNode left, SortableNode right) {
        // Both costs are multiplied by the same constant before comparing, so equal costs return 0
        // and otherwise the smaller product sorts first.
        return left.entry.cost * 1903220993 < right.entry.cost * 1903220993 ? -1 : (left.entry.cost * 1903220993 == 1903220993 * right.entry.cost ? 0 : 1);
    }

    public static ConfigDefinition getInventoryDefinition(int id) {
        ConfigDefinition cached = (ConfigDefinition) ConfigDefinition.cache.get(id);
        if (cached != null) {
            return cached;
        } else {
            // A null result leaves the definition undecoded, so an id with no archive data still
            // yields a default ConfigDefinition.
            byte[] data = ConfigDefinition.archive.getFile(5, id);
            ConfigDefinition definition = new ConfigDefinition();
            if (data != null) {
                definition.decode(new PacketBuffer(data), -273282240);
            }

            // Cached even when no data was found, so later calls for the same id return that
            // default object without reading the archive again.
            ConfigDefinition.cache.put(definition, id);
            return definition;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareByCost((SortableNode) obj1, (SortableNode) obj2);
    }
}
