package unnamed;

/**
 * Login authentication mode (NpcSync.mode): 0 stored device token, 1 none, 2 and 3 authenticator
 * code. getId is the byte sent in the login block.
 */
public class Mode {

	static Mode defaultMode = new Mode(1);
	int mode;

	Mode(int mode) {
		this.mode = mode * -14003787;
	}

	int getId(int unused) {
		return this.mode * 1595593885;
	}
}
