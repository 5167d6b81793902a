/*
 * Keeps LinkNode objects in a circular doubly linked list around one sentinel. insertFirst links a
 * node right after the sentinel, removeLast returns the tail without unlinking it and moves cursor
 * to the node before it, and removeFirst returns cursor and steps it backwards. Calling removeLast
 * and then removeFirst repeatedly walks from tail towards head without changing the list.
 */
package unnamed;

public class LinkedQueue {

    LinkNode cursor;
    LinkNode sentinel = new LinkNode();


    /**
     * A non-null next is treated as membership in a list, so the node is unlinked first.
     */
    public void insertFirst(LinkNode node) {
        if (node.next != null) {
            node.unlink();
        }

        node.next = this.sentinel.next;
        node.prev = this.sentinel;
        node.next.prev = node;
        node.prev.next = node;
    }

    /**
     * The tail node stays linked; only cursor changes.
     */
    public LinkNode removeLast() {
        LinkNode result = this.sentinel.prev;

        if (result != this.sentinel) {
            this.cursor = result.prev;
            return result;
        } else {
            this.cursor = null;
            return null;
        }
    }

    public LinkedQueue() {
        this.sentinel.prev = this.sentinel;
        this.sentinel.next = this.sentinel;
    }

    /**
     * cursor must have been set by removeLast; if it is null, reading result.prev throws
     * NullPointerException.
     */
    public LinkNode removeFirst() {
        LinkNode result = this.cursor;

        if (result == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = result.prev;
            return result;
        }
    }
}
