package unnamed;

import java.awt.Container;
import java.awt.Panel;

/**
 * The client's shell (a panel: an applet cannot exist without a display). Its container for
 * layout is the application window when there is one, else the shell itself, which stands for
 * the window when there is no display.
 */
public class ClientShell extends Panel {

	Container getContainer(int unused) {
		return AppletFrame.frame != null ? AppletFrame.frame : this;
	}
}
