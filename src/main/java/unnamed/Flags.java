package unnamed;

/**
 * Item definition flag set at start-up (PacketBuffer.initStreams); changing it later runs
 * FlagListener.onChange first.
 */
public class Flags {

	static boolean membersWorld;
}
