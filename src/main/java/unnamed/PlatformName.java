/*
 * Returns the first name read without an exception from three sources tried in order, or an empty
 * string when all three throw; a null returned by a source is passed through unchanged.
 */
package unnamed;

public class PlatformName {

    public static String getPlatformName() {
        try {
            return PrimaryNameSource.read();
        } catch (Exception e) {
            try {
                return SecondaryNameSource.read();
            } catch (Exception e1) {
                try {
                    return FallbackNameSource.read();
                } catch (Exception e2) {
                    return "";
                }
            }
        }
    }
}
