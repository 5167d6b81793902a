package unnamed;

/**
 * Which players TerrainBuilder.addPlayersToScene adds: the local one, the focused one, or the
 * others.
 */
enum PlayerGroup {
	localPlayer, selectedPlayer, otherPlayers
}
