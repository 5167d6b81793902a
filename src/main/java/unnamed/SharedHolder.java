/*
 * Holds one shared Renderer in a static field; nothing here sets it.
 */
package unnamed;

public class SharedHolder {

    static Renderer instance;
}
