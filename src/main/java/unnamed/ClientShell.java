package unnamed;

import java.applet.Applet;
import java.awt.Container;

/**
 * The client's applet. Its container for layout is the application window when there is one,
 * else the applet itself.
 */
public class ClientShell extends Applet {

	Container getContainer(int unused) {
		return AppletFrame.frame != null ? AppletFrame.frame : this;
	}
}
