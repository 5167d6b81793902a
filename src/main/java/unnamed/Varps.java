package unnamed;

/**
 * Player variables: the client's working copy and the last values the server sent.
 */
public class Varps {

	public static int[] values = new int[4000];
	public static int[] serverValues = new int[4000];
}
