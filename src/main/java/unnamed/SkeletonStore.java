package unnamed;

/**
 * Holds the skeleton (animation base) archive.
 */
public class SkeletonStore {

	static IndexedArchive archive;
}
