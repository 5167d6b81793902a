package unnamed;

/**
 * Caches of built item icons and item models.
 */
public class Caches {

	static Pool renderCache = new Pool(200);
	static Pool modelCacheMap = new Pool(50);
}
