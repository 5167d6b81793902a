package unnamed;

/**
 * Type of NetworkPump.stream; nothing in the tree sets or reads it yet.
 */
public class StreamHandle {
}
