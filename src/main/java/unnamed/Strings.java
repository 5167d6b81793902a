package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Texts shown by the client: loading and login screens, login replies, account recovery, world
 * select, menus and buttons.
 */
public class Strings {

	private static final String REFUSED = "Login refused.", RETRY = "Please try again later.";

	static String blank = "";
	static String loadingText = "Loading - please wait.";

	// Login screens
	static String welcomeText = "Welcome";
	static String firstButtonText = "New User";
	static String secondButtonText = "Existing User";
	static String welcomeFooter = "Choose an option to continue.";
	static String messageTitle = "Notice";
	static String confirmText = "Continue";
	static String cancelText = "Cancel";
	static String usernameLabel = "Login:";
	static String passwordLabel = "Password: ";
	static String loginText = "Login";
	static String loginFooter = "Forgotten your password? Click here.";
	static String codeTitle = "Authenticator";
	static String codeLabel = "Code: ";
	static String optionHint = "Skip the code next time?";
	static String optionLabel = "Remember this computer: ";
	static String codeFooter = "Lost your code? Click here.";
	static String createTitle = "Account recovery";
	static String nameLabel = "Username: ";
	static String createText = "Submit";
	static String backText = "Back";

	// Login replies
	static String codeMinus3Line1 = "", codeMinus3Line2 = "Connection timed out.", codeMinus3Line3 = "Please try a different world.";
	static String codeMinus2Line1 = "", codeMinus2Line2 = "Error connecting to server.", codeMinus2Line3 = RETRY;
	static String codeMinus1Line1 = "", codeMinus1Line2 = "No response from server.", codeMinus1Line3 = RETRY;
	static String code3Line1 = REFUSED, code3Line2 = "The server sent code 3.", code3Line3 = RETRY;
	static String code4Line1 = REFUSED, code4Line2 = "The server sent code 4.", code4Line3 = RETRY;
	static String code5Line1 = REFUSED, code5Line2 = "The server sent code 5.", code5Line3 = RETRY;
	static String code6Line1 = REFUSED, code6Line2 = "The server sent code 6.", code6Line3 = RETRY;
	static String code7Line1 = REFUSED, code7Line2 = "The server sent code 7.", code7Line3 = RETRY;
	static String code8Line1 = REFUSED, code8Line2 = "The server sent code 8.", code8Line3 = RETRY;
	static String code9Line1 = REFUSED, code9Line2 = "The server sent code 9.", code9Line3 = RETRY;
	static String code10Line1 = REFUSED, code10Line2 = "The server sent code 10.", code10Line3 = RETRY;
	static String code11Line1 = REFUSED, code11Line2 = "The server sent code 11.", code11Line3 = RETRY;
	static String code12Line1 = REFUSED, code12Line2 = "The server sent code 12.", code12Line3 = RETRY;
	static String code13Line1 = REFUSED, code13Line2 = "The server sent code 13.", code13Line3 = RETRY;
	static String code14Line1 = REFUSED, code14Line2 = "The server sent code 14.", code14Line3 = RETRY;
	static String code16Line1 = REFUSED, code16Line2 = "The server sent code 16.", code16Line3 = RETRY;
	static String code17Line1 = REFUSED, code17Line2 = "The server sent code 17.", code17Line3 = RETRY;
	static String code18Line1 = REFUSED, code18Line2 = "The server sent code 18.", code18Line3 = RETRY;
	static String code19Line1 = REFUSED, code19Line2 = "The server sent code 19.", code19Line3 = RETRY;
	static String code20Line1 = REFUSED, code20Line2 = "The server sent code 20.", code20Line3 = RETRY;
	static String code22Line1 = REFUSED, code22Line2 = "The server sent code 22.", code22Line3 = RETRY;
	static String code23Line1 = REFUSED, code23Line2 = "The server sent code 23.", code23Line3 = RETRY;
	static String code24Line1 = REFUSED, code24Line2 = "The server sent code 24.", code24Line3 = RETRY;
	static String code25Line1 = REFUSED, code25Line2 = "The server sent code 25.", code25Line3 = RETRY;
	static String code26Line1 = REFUSED, code26Line2 = "The server sent code 26.", code26Line3 = RETRY;
	static String code27Line1 = REFUSED, code27Line2 = "The server sent code 27.", code27Line3 = RETRY;
	static String code31Line1 = REFUSED, code31Line2 = "The server sent code 31.", code31Line3 = RETRY;
	static String code32Line1 = REFUSED, code32Line2 = "The server sent code 32.", code32Line3 = RETRY;
	static String code37Line1 = REFUSED, code37Line2 = "The server sent code 37.", code37Line3 = RETRY;
	static String code38Line1 = REFUSED, code38Line2 = "The server sent code 38.", code38Line3 = RETRY;
	static String code55Line1 = REFUSED, code55Line2 = "The server sent code 55.", code55Line3 = RETRY;
	static String code56Line1 = "", code56Line2 = "Enter the code from your", code56Line3 = "authenticator to continue.";
	static String code57Line1 = "", code57Line2 = "The code you entered", code57Line3 = "was not correct.";
	static String codeDefaultLine1 = "", codeDefaultLine2 = "Unexpected server response.", codeDefaultLine3 = RETRY;

	// Account recovery replies
	static String emptyInputLine1 = "No username entered.", emptyInputLine2 = "Please type the username", emptyInputLine3 = "of the account to recover.";
	static String successLine2 = "The recovery page has been", successLine3 = "opened in your web browser.";
	static String reloadLine2 = "Please reload the client and try again.";
	static String offlineLine1 = "The recovery service", offlineLine2 = "is offline at the moment.", offlineLine3 = RETRY;
	static String errorLine1 = "The recovery request failed.", errorLine2 = "Please check your connection", errorLine3 = "and try again.";
	static String socialAccountLine2 = "This account signs in through a social network.";
	static String wrongLine1 = "No account was found", wrongLine2 = "with that username.", wrongLine3 = "Please check it and try again.";

	// World select
	static String worldLabel = "World";
	static String activeText = "Loading...";
	static String inactiveText = "Click to switch";
	static String tabTitle = "Select a world";
	static String tabOne = "Members only world";
	static String tabTwo = "Free world";
	static String tabThree = "World";
	static String tabFour = "Players";
	static String tabFive = "Location";
	static String tabSix = "Type";
	static String tabHeader = "Cancel";
	static String labelUnknown = "OFF";
	static String labelHigh = "FULL";

	// Menus, buttons and chat
	static String cancel = "Cancel";
	static String chooseOption = "Choose Option";
	static String pleaseWait = "Please wait...";
	static String sceneAction = "Walk here";
	static String itemTargetAction = "Use";
	static String infoAction = "Examine";
	static String attackOption = "Attack";
	static String levelLabel = "level-";
	static String skillSuffix = "skill-";
	static String defaultAction = "Take";
	static String defaultOption = "Drop";
	static String variantOption = "Destroy";
	static String hiddenMarker = "Hidden";
	static String defaultActionText = "Ok";
	static String selectActionText = "Select";
	static String continueActionText = "Click here to continue";
	static String millionSuffix = "M";
	static String thousandSuffix = "K";
	static String activeNoticeSuffix = " has logged in.";
	static String inactiveNoticeSuffix = " has logged out.";

	/** Bytes PacketBuffer.writeString puts out for text: one per character plus the closing NUL. */
	static int encodedLength(String text) {
		return text.length() + 1;
	}

	static int utf8Length(String text) {
		return text.getBytes(StandardCharsets.UTF_8).length;
	}
}
