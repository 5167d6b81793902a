// Stand-in for the renderer's colour blend, and the chat message record kept in chat histories
// (EntryHistory): type, sender, name and text.
package unnamed;

public class ColourBlender {

	int type;
	String sender;
	String name;
	String text;

	ColourBlender(int type, String sender, String name, String text) {
		init(type, sender, name, text, 0);
	}

	void init(int type, String sender, String name, String text, int unused) {
		this.type = type;
		this.sender = sender;
		this.name = name;
		this.text = text;
	}

	void clear() {
		sender = name = text = null;
	}

	void reset() {
		type = 0;
	}

	// Mixes two RGB colours: weight 0 gives a, 256 gives b.
	static int blend(int a, int b, int weight, int unused) {
		int keep = 256 - weight;
		return ((a & 0xff00ff) * keep + (b & 0xff00ff) * weight & 0xff00ff00) + ((a & 0xff00) * keep + (b & 0xff00) * weight & 0xff0000) >>> 8;
	}
}
