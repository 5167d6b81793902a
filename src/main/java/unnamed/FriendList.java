package unnamed;

public class FriendList {

	/**
	 * Removes the first matching friend and sends opcode 157 with the name as given. A null name,
	 * or one that cleans to null, does nothing.
	 */
	static final void removeFriend(String name) {
		if(name != null) {
			String cleanedName = TextUtil.cleanDisplayName(name, Client.nameFormat, -1668818814);
			if(cleanedName != null) {
				for(int index = 0; index < Client.friendCount * 389772333; ++index) {
					String friendName = Client.friends[index].name;
					String cleanedFriendName = TextUtil.cleanDisplayName(friendName, Client.nameFormat, -1997515050);
					boolean matches;
					if(name != null && friendName != null) {
						// names starting with '#' are compared as written
						if(name.startsWith("#") || friendName.startsWith("#")) {
							matches = name.equals(friendName);
						} else {
							matches = cleanedName.equals(cleanedFriendName);
						}
					} else {
						matches = false;
					}

					if(matches) {
						Client.friendCount -= 681507749;

						// Entries after the match move down one place, and the count was already
						// lowered.
						for(int i = index; i < Client.friendCount * 389772333; ++i) {
							Client.friends[i] = Client.friends[i + 1];
						}

						Client.friendSyncTime = Client.friendSyncBase * 1609802529;
						Client.outBuffer.writeOpcode(157);
						Client.outBuffer.writeByte(Strings.encodedLength(name));
						Client.outBuffer.writeString(name);
						break;
					}
				}

			}
		}
	}
}
