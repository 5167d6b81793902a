package unnamed;

/**
 * Login screen lines shown while a profile transfer delays the login (response 21).
 */
public class LoginText {

	static String retryLine1 = "You left another world a moment ago.";
	static String retryLine2 = "Your login continues in:";
	static String retrySuffix = " seconds.";
}
