/*
 * Hashes intrusive LinkedNode objects by a long key into buckets that are circular lists headed by
 * sentinel nodes. The bucket index is key & (bucketCount - 1), so bucketCount must be positive,
 * and a power of two spreads keys over all buckets. get leaves cursor on the node after a match,
 * and first/next keep iterIndex and iterNode as a bucket-order walk over all nodes.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedHashTable implements Iterable {

    LinkedNode cursor;
    int bucketCount;
    LinkedNode[] buckets;

    /**
     * With 8 buckets, key 13 lands in bucket 13 & 7 = 5; the node is linked just before that
     * bucket's sentinel, at the end of its chain.
     */
    public void put(LinkedNode node, long key) {
        // A node still linked elsewhere is detached first, so one node is never in two chains.
        if (node.previous != null) {
            node.unlink();
        }

        LinkedNode bucket = this.buckets[(int) (key & (this.bucketCount - 1))];

        // No existing node with the same key is removed, so duplicate keys stay in the chain and
        // get returns the earliest inserted one.
        node.previous = bucket.previous;
        node.next = bucket;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public LinkedNode get(long key) {
        LinkedNode bucket = this.buckets[(int) (key & (this.bucketCount - 1))];
        for (this.cursor = bucket.next; this.cursor != bucket; this.cursor = this.cursor.next) {
            if (this.cursor.key == key) {
                LinkedNode result = this.cursor;
                // cursor is moved past the match before returning.
                this.cursor = this.cursor.next;
                return result;
            }
        }

        // On a miss cursor is cleared and null is returned.
        this.cursor = null;
        return null;
    }

    @Override
    public Iterator iterator() {
        return new RingIterator(this);
    }

    /**
     * Each sentinel points to itself, marking an empty bucket.
     */
    public LinkedHashTable(int bucketCount) {
        this.bucketCount = bucketCount;
        this.buckets = new LinkedNode[bucketCount];

        for (int i = 0; i < bucketCount; i++) {
            LinkedNode sentinel = this.buckets[i] = new LinkedNode();

            sentinel.next = sentinel;
            sentinel.previous = sentinel;
        }
    }

    public void clear() {
        for (int i = 0; i < this.bucketCount; i++) {
            LinkedNode sentinel = this.buckets[i];

            while (true) {
                LinkedNode current = sentinel.next;
                if (current == sentinel) {
                    break;
                }

                // unlink must detach current from the ring, or this loop never ends.
                current.unlink();
            }
        }

        this.cursor = null;
    }

    int iterIndex;
    LinkedNode iterNode;

    public LinkedNode first() {
        // Restarts the walk at bucket 0.
        this.iterIndex = 0;
        return next();
    }

    /**
     * Next node in bucket order; the returned node may be unlinked before the next call.
     */
    public LinkedNode next() {
        // iterNode was read ahead, so the node returned last time may already be unlinked;
        // reaching the current bucket's sentinel moves the scan on to the next bucket.
        if (this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            LinkedNode node = this.iterNode;
            this.iterNode = node.next;
            return node;
        }
        while (this.iterIndex < this.bucketCount) {
            LinkedNode node = this.buckets[this.iterIndex++].next;
            if (node != this.buckets[this.iterIndex - 1]) {
                this.iterNode = node.next;
                return node;
            }
        }
        return null;
    }

    /**
     * Detaches and returns the first node of the lowest non-empty bucket, or null when the table
     * is empty.
     */
    public LinkedNode takeFirst() {
        for (int i = 0; i < this.bucketCount; i++) {
            LinkedNode node = this.buckets[i].next;
            if (node != this.buckets[i]) {
                node.unlink();
                return node;
            }
        }
        return null;
    }
}
