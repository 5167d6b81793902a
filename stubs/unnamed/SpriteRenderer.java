// Stand-in holder for the renderer's compass sprite (drawn rotated through a widget mask).
package unnamed;

public class SpriteRenderer {

	static Renderer instance;
}
