/*
 * Abstract linked-list node that adds one int index field for subclasses.
 */
package unnamed;

public abstract class BaseNode extends LinkedNode {

   int index;
}
