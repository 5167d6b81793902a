package unnamed;

public class EntryRecord {

	int primaryValue;
	int secondaryValue;
	boolean enabled;
}
