package unnamed;

/**
 * Type of AnimatedLocation.sceneCache, the music object the fade step drops; nothing in the tree builds one yet.
 */
public class NodeCache {
}
