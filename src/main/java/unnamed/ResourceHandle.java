package unnamed;

/**
 * Type of MessageNode.handle; nothing in the tree sets or reads it yet.
 */
public class ResourceHandle {
}
