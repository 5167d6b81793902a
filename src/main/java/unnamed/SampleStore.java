package unnamed;

public class SampleStore {

	static ResourceNode archive;
}
