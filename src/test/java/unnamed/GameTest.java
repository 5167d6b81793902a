package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * In game against the stand-in of StartTest: the region (50,50: local 16..79 while the
 * player stands at 3232,3232 = local 48,48), the minimap, actors and zone updates.
 */
class GameTest {

	@BeforeAll
	static void enter() throws Exception {
		StartTest.start();
		new LoginTest().title();
		LoginTest.login("player", "password");
		StartTest.run(() -> LoginTest.state() == 30);
		command("::tele 3232 3232");
	}

	@AfterAll
	static void leave() {
		new LoginTest().title();
	}

	static void command(String text) {
		LoginTest.type(text + "\n");
	}

	static int baseX() {
		return SettingsBlock.baseX * -1719983039;
	}

	static Actor self() {
		return Actor.localPlayer;
	}

	static int tileX(Checker actor) {
		return actor.fineX * -1051150961 >> 7;
	}

	static int tileY(Checker actor) {
		return actor.fineY * -844883935 >> 7;
	}

	/** Trees (type 10), a wall and a door in scene and collision; paths in the minimap colours; teleporting near the edge shifts the area. */
	@Test
	void regionLoadsAndShiftsAtTheEdge() {
		assertEquals(30, LoginTest.state());
		SpriteScaler scene = CollisionMap.map;
		int[][] flags = Client.collisionMaps[0].flags;
		assertEquals(1073741824 + 40 + (40 << 7), scene.getTag(0, 40, 40, 2));
		assertEquals(0x100, flags[40][40] & 0x100);
		assertEquals(1, scene.getTag(0, 52, 52, 0) >> 14 & 32767);
		assertEquals(0x80, flags[52][52] & 0x80);
		assertEquals(0x8, flags[51][52] & 0x8);
		assertEquals(2, scene.getTag(0, 52, 53, 0) >> 14 & 32767);
		int grass = scene.tiles[0][47][47].minimapColour;
		assertNotEquals(0, grass);
		assertNotEquals(grass, scene.tiles[0][48][47].minimapColour);
		assertEquals(0, scene.tiles[0][10][10].minimapColour);
		int depth = -Tiles.tileHeights[0][40][40] / 8;
		assertTrue(depth >= 10 && depth <= 60, "" + depth);
		assertEquals(Tiles.tileHeights[0][40][40] - 240, Tiles.tileHeights[1][40][40]);

		command("::tele 3201 3232");
		StartTest.run(() -> tileX(self()) == 17);
		minimapClick(-3, 0);
		StartTest.run(() -> baseX() != 3184 && LoginTest.state() == 30);
		assertEquals(3144, baseX());
		assertEquals(1, scene.getTag(0, 3236 - 3144, 52, 0) >> 14 & 32767);
		assertEquals(0x80, Client.collisionMaps[0].flags[92][52] & 0x80);
		StartTest.run(() -> tileX(self()) == 3198 - 3144);
		assertEquals(3198 - 3144, tileX(self()));
		command("::tele 3232 3232");
		StartTest.run(() -> baseX() == 3184 && LoginTest.state() == 30);
		assertEquals(48, self().pathX[0]);
	}

	/** The minimap image holds the region's colours; a click on the minimap (content type 1338) walks there. */
	@Test
	void minimapShowsTheRegionAndAClickWalks() {
		int[] pixels = NpcSync.activeRenderer.pixels;
		assertEquals(CollisionMap.map.tiles[0][48][40].minimapColour, pixels[24624 + 48 * 4 + (103 - 40) * 2048]);
		// The tree at 40,40 shows its map scene (a 12x12 green box); the sign's map function icon sits near 46,50.
		assertEquals(0x30a040, pixels[(48 + (103 - 40) * 4 + 2) * 512 + 48 + 40 * 4 + 2]);
		int icon = 0;
		while (Client.objectRefs[icon] != Dispatcher.sprites[1]) {
			++icon;
		}
		assertTrue(Math.abs(Client.objectXs[icon] - 46) <= 3 && Math.abs(Client.objectYs[icon] - 50) <= 3);
		minimapClick(-3, 2);
		assertEquals(45, Client.actionX * -1846442735);
		StartTest.run(() -> tileX(self()) == 45 && tileY(self()) == 50);
		assertEquals(45, tileX(self()));
		assertEquals(50, tileY(self()));
		command("::tele 3232 3232");
		StartTest.run(() -> tileX(self()) == 48);
	}

	/** ::hint: a far tile shows the edge arrow (red) east on the minimap, a near one the icon (gold) on its tile, 0 neither. */
	@Test
	void hintMarkerOnTheMinimap() {
		command("::tele 3232 3232");
		StartTest.run(() -> tileX(self()) == 48 && tileY(self()) == 48);
		command("::hint 3250 3232");
		StartTest.run(() -> Client.hintArrowType == 1);
		assertTrue(minimapPixels(0xc02020, 726, 82) > 20);
		assertEquals(0, minimapPixels(0xc02020, 600, 82));
		command("::hint 3236 3232");
		StartTest.run(() -> Client.hintArrowX == 3236);
		assertTrue(minimapPixels(0xc8a030, 679, 82) > 20);
		assertEquals(0, minimapPixels(0xc02020, 726, 82));
		command("::hint 0");
		StartTest.run(() -> Client.hintArrowType == 0);
		assertEquals(0, minimapPixels(0xc8a030, 679, 82));
	}

	/** Pixels of colour in the 21x21 box centred at x,y of a frame drawn with the minimap north up. */
	static int minimapPixels(int colour, int x, int y) {
		Client.cameraYaw = 0;
		Client.minimapAngleOffset = 0;
		Client.minimapZoom = 0;
		Client.draw();
		int count = 0;
		for (int row = y - 10; row <= y + 10; ++row) {
			for (int column = x - 10; column <= x + 10; ++column) {
				count += Rasterizer2D.savedPixels[column + row * Rasterizer2D.savedWidth] == colour ? 1 : 0;
			}
		}
		return count;
	}

	/** A click on the minimap (content type 1338, centre on the player, 4 pixels a tile, north up) dx tiles east and dy north. */
	static void minimapClick(int dx, int dy) {
		Client.cameraYaw = 0;
		Client.minimapAngleOffset = 0;
		Client.minimapZoom = 0;
		StartTest.click(565 + 98 + 4 * dx, 9 + 73 - 4 * dy);
	}

	/** An NPC the server adds appears next to the player and wanders; overhead text and hit marks show on the player. */
	@Test
	void serverActorsAppearAndMove() {
		int before = Client.npcCount * 1974577941;
		command("::npc 0");
		StartTest.run(() -> Client.npcCount * 1974577941 > before);
		Camera npc = Client.npcs[Client.localIndices[Client.npcCount * 1974577941 - 1]];
		assertNotNull(npc);
		assertTrue(Math.abs(tileX(npc) - tileX(self()) - 1) <= 1 && Math.abs(tileY(npc) - tileY(self())) <= 1);
		int x = npc.fineX, y = npc.fineY;
		StartTest.run(() -> npc.fineX != x || npc.fineY != y);
		assertTrue(npc.fineX != x || npc.fineY != y);
		command("::say Hello there");
		StartTest.run(() -> self().overheadText != null);
		assertEquals("Hello there", self().overheadText);
		command("::hit 3");
		StartTest.run(() -> self().hitCycles[0] > Client.loopCycle * 1026470457);
		assertEquals(3, self().hitDamages[0]);
	}

	/** A teleport to another region leaves a nearby NPC behind: frames draw with no error and the NPC leaves the scene. */
	@Test
	void teleportToAnotherRegionLeavesTheNpcBehind() {
		int before = Client.npcCount * 1974577941;
		command("::npc 0");
		StartTest.run(() -> Client.npcCount * 1974577941 > before);
		int index = Client.localIndices[Client.npcCount * 1974577941 - 1];
		int errors = Client.errorCount;
		command("::tele 3300 3300");
		StartTest.run(() -> baseX() == 3248 && LoginTest.state() == 30 && Arrays.stream(Client.localIndices, 0, Client.npcCount * 1974577941).noneMatch(i -> i == index));
		assertEquals(3248, baseX());
		assertTrue(Arrays.stream(Client.localIndices, 0, Client.npcCount * 1974577941).noneMatch(i -> i == index));
		command("::tele 3232 3232");
		StartTest.run(() -> baseX() == 3184 && LoginTest.state() == 30);
		InGame.pause(100);
		assertEquals(errors, Client.errorCount);
	}

	/** Ground item, location added, animated and removed, area sound, projectile and spot animation from the zone updates. */
	@Test
	void zoneUpdatesShowTheirEffects() {
		int x = tileX(self()), y = tileY(self());
		SpriteScaler.Tile tile = CollisionMap.map.tiles[0][x][y];
		command("::item 2 1");
		StartTest.run(() -> tile.pile != null);
		assertEquals(2, ((ActionState) Client.groundItems[0][x][y].first()).id * 1500342151);
		command("::obj 0 10 0");
		StartTest.run(() -> CollisionMap.map.getTag(0, x, y + 1, 2) != 0);
		assertEquals(0, CollisionMap.map.getTag(0, x, y + 1, 2) >> 14 & 32767);
		command("::objanim 0");
		StartTest.run(() -> CollisionMap.map.getGroundDecoration(0, x, y + 1).font instanceof AnimatedLocation);
		assertTrue(CollisionMap.map.getGroundDecoration(0, x, y + 1).font instanceof AnimatedLocation);
		command("::objdel");
		StartTest.run(() -> CollisionMap.map.getTag(0, x, y + 1, 2) == 0);
		assertEquals(0, CollisionMap.map.getTag(0, x, y + 1, 2));
		GameState.ambientVolume = -1246157843;
		command("::area 0");
		StartTest.run(() -> GameState.queuedSoundCount * 1104054789 > 0);
		assertEquals((x << 16) + (y << 8) + 2, GameState.queuedSoundPositions[0]);
		Client.projectiles.clear();
		command("::proj 0");
		StartTest.run(() -> Client.projectiles.sentinel.next != Client.projectiles.sentinel);
		Projectile projectile = (Projectile) Client.projectiles.sentinel.next;
		StartTest.run(() -> projectile.moving);
		assertTrue(projectile.moving);
		command("::gfx 0");
		StartTest.run(() -> Client.graphicsObjects.sentinel.next != Client.graphicsObjects.sentinel);
		assertNotEquals(Client.graphicsObjects.sentinel, Client.graphicsObjects.sentinel.next);
	}

	/** Right-click on an NPC and a ground item lists their entries; Examine and Take reach the stand-in; a left click on the ground walks. */
	@Test
	void menusListEntriesAndActionsReachTheServer() {
		command("::tele 3232 3232");
		StartTest.run(() -> tileX(self()) == 48 && tileY(self()) == 48);
		command("::npc 0");
		command("::item 2 1");
		StartTest.run(() -> Client.groundItems[0][48][48] != null && Client.npcCount * 1974577941 > 0);
		Camera npc = Client.npcs[Client.localIndices[Client.npcCount * 1974577941 - 1]];
		assertEquals(List.of("Cancel", "Examine", "Talk-to", "Walk here"), rightClick(npc.fineX * -1051150961, npc.fineY * -844883935, 96, "Guide"));
		InGame.choose("Examine");
		assertEquals(2, Client.pendingFlag * 27331731, "red click cross");
		assertTrue(InGame.await("examine-npc").endsWith("NPC 0"));
		StartTest.run(() -> "It is NPC 0.".equals(InGame.lastMessage()));
		assertEquals(List.of("Cancel", "Examine", "Take", "Walk here"), rightClick(48 * 128 + 100, 48 * 128 + 100, 0, "Bread"));
		InGame.choose("Take");
		assertTrue(InGame.await("ground-item-op3").endsWith("take 2 at 3232,3232"));
		StartTest.run(() -> Client.groundItems[0][48][48] == null);
		assertEquals(null, Client.groundItems[0][48][48]);
		int[] ground = point(46 * 128 + 64, 46 * 128 + 64, 0);
		InGame.click(ground, false);
		assertEquals(1, Client.pendingFlag * 27331731, "yellow click cross");
		assertEquals(ground[0], Client.pendingX * 1738571867);
		InGame.await("walk (202");
		assertEquals(46, Client.actionX * -1846442735);
		StartTest.run(() -> tileX(self()) == 46 && tileY(self()) == 46);
		assertEquals(46, tileY(self()));
		command("::tele 3232 3232");
		StartTest.run(() -> tileX(self()) == 48 && tileY(self()) == 48);
	}

	/** Over an NPC the top (left-click) entry is its first op, above Walk here, Examine and Cancel: a left click talks to it. */
	@Test
	void leftClickOnAnNpcRunsItsFirstOp() {
		int[] at = hoverNpc(0, "Guide");
		int count = Client.menuOptionCount * 1324290403;
		assertEquals(List.of("Cancel", "Examine", "Walk here", "Talk-to"), Arrays.asList(Client.menuActions).subList(0, count));
		InGame.click(at, false);
		InGame.await("npc-op1");
	}

	/** The NPC attack option: "always right-click" (1) keeps Attack from the top entry, "left-click" (2) puts it there. */
	@Test
	void npcAttackOptionDecidesTheLeftClick() {
		command("::varp 10 1");
		StartTest.run(() -> GameState.secondaryKind == KindValue.typeB);
		hoverNpc(1, "Goblin");
		assertEquals("Walk here", Client.menuActions[Client.menuOptionCount * 1324290403 - 1]);
		command("::varp 10 2");
		StartTest.run(() -> GameState.secondaryKind == KindValue.typeC);
		hoverNpc(-1, "Goblin");
		assertEquals("Attack", Client.menuActions[Client.menuOptionCount * 1324290403 - 1]);
		command("::varp 10 0");
	}

	/** Spawns NPC id (none if -1) next to the player at 3240,3240 + 6 id and hovers it until an entry names target; the hover point. */
	static int[] hoverNpc(int id, String target) {
		if (id >= 0) {
			command("::tele 3240 " + (3240 + 6 * id));
			StartTest.run(() -> tileX(self()) == 56 && tileY(self()) == 56 + 6 * id);
			command("::npc " + id);
		}
		int[] at = new int[2];
		StartTest.run(() -> {
			for (int i = 0; i < Client.npcCount * 1974577941; ++i) {
				Camera npc = Client.npcs[Client.localIndices[i]];
				if (npc.config.name.equals(target)) {
					System.arraycopy(point(npc.fineX * -1051150961, npc.fineY * -844883935, 96), 0, at, 0, 2);
					InGame.mouse(MouseEvent.MOUSE_MOVED, at[0], at[1], false);
				}
			}
			return Arrays.stream(Client.menuTargets, 0, Client.menuOptionCount * 1324290403).anyMatch(t -> t.contains(target));
		});
		return at;
	}

	/** Hovers the view at fine x,y (lift units up) until an entry names target, right-clicks; the entries' actions, sorted. */
	static List<String> rightClick(int x, int y, int lift, String target) {
		StartTest.run(() -> {
			InGame.mouse(MouseEvent.MOUSE_MOVED, point(x, y, lift)[0], point(x, y, lift)[1], false);
			return Arrays.stream(Client.menuTargets, 0, Client.menuOptionCount * 1324290403).anyMatch(t -> t.contains(target));
		});
		InGame.click(point(x, y, lift), true);
		assertTrue(Client.menuOpen);
		Set<String> entries = new TreeSet<>();
		for (int i = 0; i < Client.menuOptionCount * 1324290403; ++i) {
			if (Client.menuTargets[i].isEmpty() || Client.menuTargets[i].contains(target)) {
				entries.add(Client.menuActions[i]);
			}
		}
		return new ArrayList<>(entries);
	}

	/** The 3D view's screen point of fine x,y, lift units above the ground, with the last frame's camera. */
	static int[] point(int x, int y, int lift) {
		int pitch = Math.max(Client.cameraPitch * 1608861963, Client.cameraPitchLimit * 1355677181 / 256) & 2047;
		int yaw = Client.cameraYaw * -1072839225 & 2047;
		int[] sx = new int[1], sy = new int[1];
		SpriteScaler.project(x - SceneBuilder.cameraX * -1967123133, SceneBuilder.getHeight(x, y, 0, 0) - lift - ViewportHeight.cameraZ * 113597655, y - ViewportState.cameraY * 681386919,
				Rasterizer3D.sine[pitch], Rasterizer3D.cosine[pitch], Rasterizer3D.sine[yaw], Rasterizer3D.cosine[yaw], sx, sy, 0);
		return new int[] {sx[0], sy[0]};
	}

	/** Arrow keys turn the camera (yaw wraps) and tilt it within 128..383; the view stays above the pitch limit; ::toggleroof hides the roofs. */
	@Test
	void cameraKeysAndRoofs() {
		int yaw = Client.cameraYaw * -1072839225;
		hold(96, 20);
		assertNotEquals(yaw, Client.cameraYaw * -1072839225);
		hold(98, 100);
		assertEquals(383, Client.cameraPitch * 1608861963);
		hold(99, 100);
		assertEquals(128, Client.cameraPitch * 1608861963);
		assertTrue(Client.cameraPitchLimit * 1355677181 > 32000, "eases toward 32768 on flat ground");
		boolean hidden = EventPumpThread.preferences.enabled;
		command("::toggleroof");
		assertEquals(!hidden, EventPumpThread.preferences.enabled);
		if (!hidden) {
			assertEquals(ActionState.plane * -1093536619, TextureCache.getPlayerPlane(0));
			command("::toggleroof");
		}
		assertEquals(3, TextureCache.getPlayerPlane(0));
	}

	static void hold(int key, int frames) {
		Settings.flags[key] = true;
		for (int i = 0; i < frames; ++i) {
			Client.tick();
		}
		Settings.flags[key] = false;
	}

	/**
	 * Dynamic rebuild (opcode 2) copying chunk 404,404 of region 50,50 (its paths meet at the
	 * chunk's corner 0,0; a west wall stands at 4,4) turned by rotation to chunk 6,6.
	 */
	@ParameterizedTest
	@ValueSource(ints = {0, 1, 2, 3})
	void dynamicRegionChunksTurn(int rotation) {
		int[] ids = PacketHandler.regionIds.clone();
		int[][] keys = PacketHandler.regionKeys.clone();
		int[] bits = new int[4 * 13 * 13 + 26];
		int n = 0;
		for (int i = 0; i < 4 * 13 * 13; ++i) {
			if (i == 6 * 13 + 6) {
				bits[n++] = 1;
				for (int b = 25, chunk = 404 << 14 | 404 << 3 | rotation << 1; b >= 0; --b) {
					bits[n++] = chunk >> b & 1;
				}
			} else {
				bits[n++] = 0;
			}
		}
		rebuild(ids, keys, bits, n);
		assertTrue(GameState.dynamicRegion);
		int[][] turned = {{4, 4}, {4, 3}, {3, 3}, {3, 4}};
		int wx = 48 + turned[rotation][0], wy = 48 + turned[rotation][1];
		assertEquals(1, CollisionMap.map.getTag(0, wx, wy, 0) >> 14 & 32767);
		assertEquals(CollisionMap.SIDE[rotation], Client.collisionMaps[0].flags[wx][wy] & 0xff);
		int[][] corner = {{0, 0}, {0, 7}, {7, 7}, {7, 0}};
		int cx = 48 + corner[rotation][0], cy = 48 + corner[rotation][1];
		int path = CollisionMap.map.tiles[0][cx][cy].minimapColour;
		assertNotEquals(0, path);
		assertEquals(path, CollisionMap.map.tiles[0][cx + (cx == 48 ? 3 : -3)][cy].minimapColour);
		assertNotEquals(path, CollisionMap.map.tiles[0][cx + (cx == 48 ? 3 : -3)][cy + (cy == 48 ? 3 : -3)].minimapColour);
		assertEquals(0, CollisionMap.map.tiles[0][40][40].minimapColour);
		rebuild(ids, keys, null, 0);
		assertTrue(!GameState.dynamicRegion);
		assertEquals(1073741824 + 40 + (40 << 7), CollisionMap.map.getTag(0, 40, 40, 2));
	}

	/** Hands PacketHandler a rebuild at the player's chunk (static when bits is null) and runs until state 30. */
	static void rebuild(int[] ids, int[][] keys, int[] bits, int bitCount) {
		PacketBuffer out = new PacketBuffer(new byte[1000]);
		out.writeShort(404);
		out.writeShort(404);
		out.writeByte(0);
		out.writeByte(self().pathX[0]);
		out.writeByte(self().pathY[0]);
		for (int i = 0; i < bitCount; i += 8) {
			int b = 0;
			for (int j = 0; j < 8; ++j) {
				b = b << 1 | (i + j < bitCount ? bits[i + j] : 0);
			}
			out.writeByte(b);
		}
		out.writeShort(ids.length);
		for (int i = 0; i < ids.length; ++i) {
			out.writeShort(ids[i]);
			for (int k : keys[i]) {
				out.writeInt(k);
			}
		}
		SceneBuilder.counter = 0;
		PacketHandler.rebuildRegion(new PacketBuffer(out.data), bits != null);
		assertEquals(25, LoginTest.state());
		StartTest.run(() -> LoginTest.state() == 30);
		assertEquals(30, LoginTest.state());
	}
}
