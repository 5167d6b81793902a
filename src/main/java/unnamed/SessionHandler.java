package unnamed;

/**
 * Reconnection accepted (login response 15 in state 40): packet state starts over on the new
 * connection and the game continues.
 */
public class SessionHandler {

	static void resume(short unused) {
		Client.inBuffer.offset = 0;
		Client.outBuffer.offset = 0;
		Client.packetId = -426797213;
		Client.lastOpcode = 1437130987;
		Client.secondLastOpcode = 1540362023;
		Client.thirdLastOpcode = 1844699783;
		Client.netIdleCycles = 0;
		Client.loginState = 0;
		GameFlow.setGameState(30);
	}
}
