/*
 * Defines two shared priorities with levels 3 and 8, each with a label that toString returns.
 */
package unnamed;

public class Priority {
    public static Priority low = new Priority(3, "");
    public static Priority high = new Priority(8, "");
    public int level;
    String label;

    @Override
    public String toString() {
        return this.label;
    }

    Priority(int level, String label) {
        // The level is stored multiplied by a constant, so readers must apply the paired
        // multiplier to recover 3 or 8.
        this.level = level * -1063539127;
        this.label = label;
    }

}
