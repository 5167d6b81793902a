package unnamed;

/**
 * Port of the game server the next login connects to (read x751829209).
 */
public class ServerAddress {

	static int port;
}
