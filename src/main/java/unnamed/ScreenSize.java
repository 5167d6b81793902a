package unnamed;

/**
 * Width of the host container (frame or applet) without its insets, as laid out by
 * DefinitionDecoder.updateCanvasLayout.
 */
public class ScreenSize {

	static int width;
}
