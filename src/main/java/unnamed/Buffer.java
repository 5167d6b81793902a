/*
 * Plain holder of two byte arrays and integer position fields, without methods.
 */
package unnamed;

public class Buffer {

    int start;
    int end;
    int size;
    int index;
    int count;
    byte[] data;
    byte[] extra;
    int offset;
    int length;
}
