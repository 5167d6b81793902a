package unnamed;

public class ResourceFlags {

	/** Base X of the zone the zone packets update (read x-1886971203). */
	static int baseX;
	/** The cache request being downloaded was asked for urgently. */
	static boolean urgentRequest;
	/** Model archive of the item definitions. */
	static IndexedArchive secondaryArchive;

	/** Runs a widget script event with an instruction limit, through the script engine stand-in. */
	static void runScript(ClientUpdater event, int opLimit) {
		ScriptEngine.run(event, opLimit);
	}
}
