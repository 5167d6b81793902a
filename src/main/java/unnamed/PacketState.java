package unnamed;

/**
 * The widget button last pressed; it is redrawn once Client.releaseCycle reaches 15.
 */
public class PacketState {

	static Widget pendingWidget;
}
