package unnamed;

/**
 * The widget button last pressed; it is redrawn once Client.busy reaches 15.
 */
public class PacketState {

	static Widget pendingWidget;
}
