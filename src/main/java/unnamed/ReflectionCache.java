package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds reflection lookup state. Only the fields are defined in this class.
 */
public class ReflectionCache extends LinkedNode {

    int[] slots;
    int[] sizes;
    byte[][][] tables;
    int slotCount;
    int sizeCount;
    Field[] fields;
    Method[] methods;
    int[] offsets;
}
