package unnamed;

/**
 * The authenticator code being typed on the login screen.
 */
public class MaskedInput {

	static String text = "";
}
