package unnamed;

/** Minimap function icons, by function id. */
public class Dispatcher {

	static Renderer[] sprites;
}
