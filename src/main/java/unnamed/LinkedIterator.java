/*
 * Walks a NodeRing from the node after its sentinel until it returns to the sentinel. The
 * successor is captured before each node is returned, so remove can unlink that node without
 * breaking the walk; next returns null at the end instead of throwing.
 */
package unnamed;

import java.util.Iterator;

public class LinkedIterator implements Iterator {

    LinkedNode lastReturned = null;
    LinkedNode nextNode;
    NodeRing ring;

    @Override
    public void remove() {
        if (lastReturned != null) {
            lastReturned.unlink();
            lastReturned = null;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public Object next() {
        LinkedNode result = nextNode;
        // Reaching the sentinel yields null and clears nextNode instead of throwing
        // NoSuchElementException.
        if (result != ring.sentinel) {
            nextNode = result.next;
        } else {
            result = null;
            nextNode = null;
        }
        // remove works only once per next call, because it clears lastReturned.
        lastReturned = result;
        return result;
    }

    LinkedIterator(NodeRing ring) {
        this.ring = ring;
        nextNode = this.ring.sentinel.next;
        lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        return nextNode != ring.sentinel;
    }
}
