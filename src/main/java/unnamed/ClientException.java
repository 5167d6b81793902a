/*
 * Static helpers share this class with the exception: drawInterface renders a widget group only
 * after loadDefinitions reports success, classForDescriptor resolves type names, and
 * setFlagAndReset updates Flags.membersWorld.
 */
package unnamed;

import java.applet.Applet;

/**
 * Runtime exception carrying a message together with the wrapped cause.
 */
public class ClientException extends RuntimeException {

    static int counter;
    public static String label;
    static Applet applet;

    String detailMessage;
    Throwable cause;

    static final void drawInterface(int widgetIndex, int x, int y, int width, int height, int offsetX, int offsetY, byte dummy) {
        if(ModelLoader.loadDefinitions(widgetIndex)) {
            TimeFormat.renderWidgets(Widget.childGroups[widgetIndex], -1, x, y, width, height, offsetX, offsetY, (byte)-1);
        }
    }

    static Class classForDescriptor(String descriptor, int dummy) throws ClassNotFoundException {
        // Single-letter primitive descriptors and the word void give primitive classes. Any other
        // string goes to Class.forName, which throws ClassNotFoundException for an unknown name.
        return descriptor.equals("B") ? Byte.TYPE : (descriptor.equals("I") ? Integer.TYPE : (descriptor.equals("S") ? Short.TYPE : (descriptor.equals("J") ? Long.TYPE : (descriptor.equals("Z") ? Boolean.TYPE : (descriptor.equals("F") ? Float.TYPE : (descriptor.equals("D") ? Double.TYPE : (descriptor.equals("C") ? Character.TYPE : (descriptor.equals("void") ? Void.TYPE : Class.forName(descriptor)))))))));
    }

    public static void setFlagAndReset(boolean enabled, int dummy) {
        // onChange runs only when the value really changes, and it runs before the new value is
        // stored.
        if(Flags.membersWorld != enabled) {
            FlagListener.onChange();
            Flags.membersWorld = enabled;
        }
    }

    ClientException(Throwable cause, String detailMessage) {
        // The values are kept in this class's own fields rather than handed to the superclass
        // constructor.
        this.detailMessage = detailMessage;
        this.cause = cause;
    }
}
