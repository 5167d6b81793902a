/*
 * Walks every node of a LinkedHashTable bucket by bucket, where each bucket head is a sentinel.
 * index is one past the bucket being walked, and reaching that bucket's sentinel means moving on
 * to the next non-empty bucket. remove unlinks the last node returned by next.
 */
package unnamed;

import java.util.Iterator;

public class RingIterator implements Iterator {

    LinkedNode nextNode;

    int index;

    LinkedNode lastReturned = null;

    LinkedHashTable ring;

    void reset() {
        this.nextNode = this.ring.buckets[0].next;
        this.index = 1;
        this.lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        // hasNext changes state too: it moves index past empty buckets and points nextNode at the
        // first node of the next non-empty one.
        if (this.nextNode != this.ring.buckets[this.index - 1]) {
            return true;
        }
        while (this.index < this.ring.bucketCount) {
            LinkedHashTable nodeTable = this.ring;
            int i = this.index;
            this.index = i + 1;
            if (nodeTable.buckets[i].next != this.ring.buckets[this.index - 1]) {
                this.nextNode = this.ring.buckets[this.index - 1].next;
                return true;
            }
            this.nextNode = this.ring.buckets[this.index - 1];
        }
        return false;
    }

    @Override
    public Object next() {
        if (this.nextNode != this.ring.buckets[this.index - 1]) {
            LinkedNode current = this.nextNode;
            this.nextNode = current.next;
            this.lastReturned = current;
            return current;
        }
        // Once every bucket is exhausted, next returns null instead of throwing.
        while (this.index < this.ring.bucketCount) {
            LinkedHashTable nodeTable = this.ring;
            int i = this.index;
            this.index = i + 1;
            LinkedNode candidate = nodeTable.buckets[i].next;
            if (candidate != this.ring.buckets[this.index - 1]) {
                this.nextNode = candidate.next;
                this.lastReturned = candidate;
                return candidate;
            }
        }
        return null;
    }

    @Override
    public void remove() {
        // remove works once per next; a second call without a new next throws.
        if (this.lastReturned == null) {
            throw new IllegalStateException();
        }
        // Unlinking is safe for the walk because nextNode already points past the removed node.
        this.lastReturned.unlink();
        this.lastReturned = null;
    }

    RingIterator(LinkedHashTable hashTable) {
        this.ring = hashTable;
        reset();
    }
}
