package unnamed;

/**
 * A ground item in a tile list: item id and stack quantity, drawn as the item's model. The static
 * helper is the trailing-character rule of TextUtil.cleanDisplayName.
 */
public class ActionState extends BaseComponent {
	public static int plane;

	int id;
	int value;

	static final boolean isTrimChar(char ch, int unused) {
		return ch == 160 || ch == ' ' || ch == '_' || ch == '-';
	}

	@Override
	protected Model getModel(int unused) {
		return Client.getItemDefinition(this.id * 1500342151).getModel(this.value * 640802101);
	}
}
