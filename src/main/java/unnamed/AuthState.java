package unnamed;

/**
 * The authenticator code typed on the login screen, sent with auth modes 2 and 3.
 */
public class AuthState {

	static int otpCode;
}
