package unnamed;

/**
 * Experience needed for each level (xpTable[n - 1] for level n + 1) and the skills counted in the
 * total level.
 */
public class ExperienceTable {

	public static int[] xpTable = new int[99];
	public static boolean[] inTotalLevel = new boolean[25];

	static {
		int points = 0;
		for (int level = 0; level < 99; ++level) {
			int next = level + 1;
			points += (int)(next + 300.0D * Math.pow(2.0D, next / 7.0D));
			xpTable[level] = points / 4;
		}

		for (int skill = 0; skill < 25; ++skill) {
			inTotalLevel[skill] = true;
		}
	}
}
