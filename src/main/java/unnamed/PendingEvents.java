package unnamed;

/**
 * A queue of nodes (see InputEvents).
 */
public class PendingEvents extends LinkedTileList {
}
