package unnamed;

/**
 * Item definition flag set at start-up (PacketBuffer.initItemDefinitions); changing it later runs
 * FlagListener.onChange first.
 */
public class Flags {

	static boolean membersWorld;
}
