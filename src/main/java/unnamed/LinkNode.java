/*
 * A node in a doubly linked list; unlink splices it out, and does so only while next is set.
 */
package unnamed;

public class LinkNode {

    LinkNode prev;

    LinkNode next;

    public void unlink() {
        if (next != null) {
            next.prev = prev;
            prev.next = next;
            prev = null;
            next = null;
        }
    }
}
