/*
 * Provides four shared keyed values 0 to 3 and loads Ligatures definitions through a cache.
 */
package unnamed;

public class KindValue implements Keyed
{

    static int[] table;
    static byte[][] data;
    static PaletteSprite cache;
    static KindValue typeA;
    static KindValue typeB;
    static KindValue typeC;
    static KindValue typeD;
    int value;
    
    @Override
    public int getKey(final int i) {
        return this.value * 142077405;
    }
    
    /**
     * Returns the cached definition for id, or else reads file id of group 13 from
     * Ligatures.archive. A missing file still yields an unread definition, and the result is
     * cached either way, so the archive is asked once per id.
     */
    public static Ligatures loadDefinition(final int id) {
        Ligatures cached = (Ligatures) Ligatures.cache.get(id);
        if (cached != null) {
            return cached;
        }
        final byte[] bytes = Ligatures.archive.getFile(13, id);
        final Ligatures created = new Ligatures();
        created.id = id * -157191251;
        if (bytes != null) {
            created.read(new PacketBuffer(bytes));
        }
        Ligatures.cache.put(created, id);
        return created;
    }
    
    KindValue(final int value) {
        this.value = value * -1178217867;
    }
    
    static {
        typeA = new KindValue(0);
        typeB = new KindValue(1);
        typeC = new KindValue(2);
        typeD = new KindValue(3);
    }
}
