/*
 * Groups parallel arrays of kinds, error codes, arguments, fields, methods and values in a linked
 * node.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionCache extends LinkedNode {

    int[] kinds;
    int[] errorCodes;
    byte[][][] arguments;
    int count;
    int id;
    Field[] fields;
    Method[] methods;
    int[] newValues;
}
