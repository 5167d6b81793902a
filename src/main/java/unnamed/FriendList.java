package unnamed;

public class FriendList {

	/**
	 * Lines of the friends interface by content type: 1-200 a friend's name and world (or
	 * offline), 401-500 an ignored name; null where the list has no entry.
	 */
	static String line(int content) {
		if (content >= 1 && content <= 200 && content <= Client.friendCount * 389772333) {
			String name = Client.friends[content - 1].name;
			int world = PacketHandler.friendWorlds.getOrDefault(name.toLowerCase(), 0);
			return name + " " + (world > 0 ? ColorTagHelper.toColorTag(65280) + "World " + world : ColorTagHelper.toColorTag(16711680) + "Offline");
		}
		if (content >= 401 && content <= 500 && content - 400 <= GameState.ignoreCount * 601840989) {
			return GameState.ignoreList[content - 401].name;
		}
		return null;
	}

	/**
	 * Buttons of the friends interface (FrameSmoother.handleWidgetEvent): a friend or ignore line
	 * removes its name, 501 and 514 ask for a name to add. False for other content types.
	 */
	static boolean button(int content) {
		if (content >= 1 && content <= 200 || content >= 401 && content <= 500) {
			if (line(content) != null && content <= 200) {
				removeFriend(Client.friends[content - 1].name);
			} else if (line(content) != null) {
				send(119, GameState.ignoreList[content - 401].name);
			}
		} else if (content == 501 || content == 514) {
			ChatLine.prompt(content == 501 ? "Enter name of friend to add to list" : "Enter name of player to add to ignore list", name -> add(name, content == 501));
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Adds a name (as typed; checked in the form the name rules clean it to) to the friends (opcode 120) or ignore list (121),
	 * unless it is invalid, on either list already, the player's own, or the list is full.
	 */
	static void add(String name, boolean friend) {
		String clean = TextUtil.cleanDisplayName(name, Client.nameFormat, 0);
		String self = Actor.localPlayer == null ? null : TextUtil.cleanDisplayName(Actor.localPlayer.name, Client.nameFormat, 0);
		String problem = clean == null ? null
				: (friend ? Client.friendCount * 389772333 >= 200 : GameState.ignoreCount * 601840989 >= 100) ? "Your " + (friend ? "friend" : "ignore") + " list is full."
				: BufferPool.isFriend(clean, false, 0) ? clean + " is already on your friend list."
				: MiscUtil.isIgnored(clean) ? clean + " is already on your ignore list."
				: clean.equalsIgnoreCase(self) ? "You can't add yourself to your own " + (friend ? "friend" : "ignore") + " list." : "";
		if (problem != null && problem.isEmpty()) {
			send(friend ? 120 : 121, name.trim());
		} else if (problem != null) {
			GameFlow.addChatMessage(0, "", problem);
		}
	}

	static void send(int opcode, String name) {
		Client.outBuffer.writeOpcode(opcode);
		Client.outBuffer.writeByte(Strings.encodedLength(name));
		Client.outBuffer.writeString(name);
	}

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
