/*
 * Turns a login response code into three lines of text shown to the user and the next game state,
 * and detaches the live connection on disconnect. Each listed code has its own three strings, and
 * any code not listed, such as 15 or 21, gets the default lines. Codes 56 and 57 move to state 11
 * and every other code to state 10. disconnect either resets state through ResetHelper or moves to
 * state 40 and detaches the connection.
 */
package unnamed;

public class CursorDispatch {

	static PaletteSprite[] modelTypes;
	static int[] modelIds;
	public static BufferedStreamCache[] textureSets;

	/**
	 * The chain is tested in order and exactly one setClientInfo call runs. Supporting a new code
	 * means adding a branch before the final else, or it gets the default text.
	 */
	static void showLoginResponse(int code) {
		if (code == -3)
			ColorHsl.setClientInfo(Strings.codeMinus3Line1, Strings.codeMinus3Line2, Strings.codeMinus3Line3);
		else if (code == -2)
			ColorHsl.setClientInfo(Strings.codeMinus2Line1, Strings.codeMinus2Line2, Strings.codeMinus2Line3);
		else if (code == -1)
			ColorHsl.setClientInfo(Strings.codeMinus1Line1, Strings.codeMinus1Line2, Strings.codeMinus1Line3);
		else if (code == 3)
			ColorHsl.setClientInfo(Strings.code3Line1, Strings.code3Line2, Strings.code3Line3);
		else if (code == 4)
			ColorHsl.setClientInfo(Strings.code4Line1, Strings.code4Line2, Strings.code4Line3);
		else if (code == 5)
			ColorHsl.setClientInfo(Strings.code5Line1, Strings.code5Line2, Strings.code5Line3);
		else if (code == 6)
			ColorHsl.setClientInfo(Strings.code6Line1, Strings.code6Line2, Strings.code6Line3);
		else if (code == 7)
			ColorHsl.setClientInfo(Strings.code7Line1, Strings.code7Line2, Strings.code7Line3);
		else if (code == 8)
			ColorHsl.setClientInfo(Strings.code8Line1, Strings.code8Line2, Strings.code8Line3);
		else if (code == 9)
			ColorHsl.setClientInfo(Strings.code9Line1, Strings.code9Line2, Strings.code9Line3);
		else if (code == 10)
			ColorHsl.setClientInfo(Strings.code10Line1, Strings.code10Line2, Strings.code10Line3);
		else if (code == 11)
			ColorHsl.setClientInfo(Strings.code11Line1, Strings.code11Line2, Strings.code11Line3);
		else if (code == 12)
			ColorHsl.setClientInfo(Strings.code12Line1, Strings.code12Line2, Strings.code12Line3);
		else if (code == 13)
			ColorHsl.setClientInfo(Strings.code13Line1, Strings.code13Line2, Strings.code13Line3);
		else if (code == 14)
			ColorHsl.setClientInfo(Strings.code14Line1, Strings.code14Line2, Strings.code14Line3);
		else if (code == 16)
			ColorHsl.setClientInfo(Strings.code16Line1, Strings.code16Line2, Strings.code16Line3);
		else if (code == 17)
			ColorHsl.setClientInfo(Strings.code17Line1, Strings.code17Line2, Strings.code17Line3);
		else if (code == 18)
			ColorHsl.setClientInfo(Strings.code18Line1, Strings.code18Line2, Strings.code18Line3);
		else if (code == 19)
			ColorHsl.setClientInfo(Strings.code19Line1, Strings.code19Line2, Strings.code19Line3);
		else if (code == 20)
			ColorHsl.setClientInfo(Strings.code20Line1, Strings.code20Line2, Strings.code20Line3);
		else if (code == 22)
			ColorHsl.setClientInfo(Strings.code22Line1, Strings.code22Line2, Strings.code22Line3);
		else if (code == 23)
			ColorHsl.setClientInfo(Strings.code23Line1, Strings.code23Line2, Strings.code23Line3);
		else if (code == 24)
			ColorHsl.setClientInfo(Strings.code24Line1, Strings.code24Line2, Strings.code24Line3);
		else if (code == 25)
			ColorHsl.setClientInfo(Strings.code25Line1, Strings.code25Line2, Strings.code25Line3);
		else if (code == 26)
			ColorHsl.setClientInfo(Strings.code26Line1, Strings.code26Line2, Strings.code26Line3);
		else if (code == 27)
			ColorHsl.setClientInfo(Strings.code27Line1, Strings.code27Line2, Strings.code27Line3);
		else if (code == 31)
			ColorHsl.setClientInfo(Strings.code31Line1, Strings.code31Line2, Strings.code31Line3);
		else if (code == 32)
			ColorHsl.setClientInfo(Strings.code32Line1, Strings.code32Line2, Strings.code32Line3);
		else if (code == 37)
			ColorHsl.setClientInfo(Strings.code37Line1, Strings.code37Line2, Strings.code37Line3);
		else if (code == 38)
			ColorHsl.setClientInfo(Strings.code38Line1, Strings.code38Line2, Strings.code38Line3);
		else if (code == 55)
			ColorHsl.setClientInfo(Strings.code55Line1, Strings.code55Line2, Strings.code55Line3);
		else if (code == 56) {
			ColorHsl.setClientInfo(Strings.code56Line1, Strings.code56Line2, Strings.code56Line3);
			GameFlow.setGameState(11);
			// Returning here keeps state 11; falling through would overwrite it with state 10
			// below.
			return;
		} else if (code == 57) {
			ColorHsl.setClientInfo(Strings.code57Line1, Strings.code57Line2, Strings.code57Line3);
			GameFlow.setGameState(11);
			return;
		} else
			ColorHsl.setClientInfo(Strings.codeDefaultLine1, Strings.codeDefaultLine2, Strings.codeDefaultLine3);
		// Reached by every code except 56 and 57, the default case included: code 15 shows the
		// default lines and then sets state 10.
		GameFlow.setGameState(10);
	}

	static final void disconnect() {
		// While idleTimer is positive, the reset path runs instead and the connection fields here
		// are left as they are.
		if (Client.idleTimer * 790809277 > 0)
			ResetHelper.resetState((byte) 124);
		else {
			GameFlow.setGameState(40);
			// The connection is handed to Interface.current before being cleared here, so it stays
			// reachable. flushOutput writes nothing while GameState.serverConnection is null.
			Interface.current = GameState.serverConnection;
			GameState.serverConnection = null;
		}
	}

}
