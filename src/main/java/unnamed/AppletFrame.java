package unnamed;

import java.awt.Frame;

/**
 * The top-level window when the client runs as an application (null inside a browser page).
 */
public class AppletFrame {

	static Frame frame;
}
