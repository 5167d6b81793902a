package unnamed;

/**
 * Per frame of the 3D view: projectiles (zone update 101) fly and spot animations (197) play
 * from their start cycle; the ones on the viewed plane are added to the scene for the frame,
 * finished ones leave their lists.
 */
final class SceneEffects {

	static int lastCycle;

	static void add(SpriteScaler scene, int plane) {
		int cycle = Client.loopCycle * 1026470457;
		int elapsed = Math.max(0, Math.min(50, cycle - lastCycle));
		lastCycle = cycle;
		for (LinkedNode node = Client.projectiles.sentinel.next, next; node != Client.projectiles.sentinel; node = next) {
			next = node.next;
			Projectile p = (Projectile) node;
			if (p.plane != plane || cycle > p.endCycle) {
				p.unlink();
			} else if (cycle >= p.startCycle) {
				p.advance(elapsed);
				scene.addEntity(plane, (int) p.x, (int) p.y, (int) p.z, 60, p, 0, -1, false);
			}
		}
		for (LinkedNode node = Client.graphicsObjects.sentinel.next, next; node != Client.graphicsObjects.sentinel; node = next) {
			next = node.next;
			SceneTile g = (SceneTile) node;
			if (g.sizeX * 233138673 != plane || g.done) {
				g.unlink();
			} else if (cycle >= g.extent * -1358136719) {
				g.advance(elapsed);
				if (g.done) {
					g.unlink();
				} else {
					scene.addEntity(plane, g.sizeY * 1696877937, g.offsetX * -1385315685, g.offsetY * -1261559767, 60, g, 0, -1, false);
				}
			}
		}
	}

	static Renderer[] hitmarks;

	/** An actor's live hit marks (70 cycles each) around its middle: sprite by type, damage over it. */
	static void drawHits(Checker actor, int camX, int camHeight, int camY, int plane, int pitch, int yaw) {
		int cycle = Client.loopCycle * 1026470457;
		int fx = actor.fineX * -1051150961, fy = actor.fineY * -844883935;
		int[] sx = new int[1], sy = new int[1];
		for (int i = 0; i < 4; ++i) {
			if (actor.hitCycles[i] > cycle && SpriteScaler.project(fx - camX, SceneBuilder.getHeight(fx, fy, plane, 0) - 96 - camHeight, fy - camY, Rasterizer3D.sine[pitch], Rasterizer3D.cosine[pitch], Rasterizer3D.sine[yaw], Rasterizer3D.cosine[yaw], sx, sy, 0)) {
				int x = sx[0] + (i == 2 ? -15 : i == 3 ? 15 : 0), y = sy[0] + (i == 1 ? -20 : i > 1 ? 10 : 0);
				if (hitmarks != null && hitmarks.length > 0) {
					hitmarks[Math.min(actor.hitTypes[i], hitmarks.length - 1)].draw(x - 12, y - 12);
				}
				FontHolder.font.drawCenteredText(String.valueOf(actor.hitDamages[i]), x, y + 4, 16777215, 0);
			}
		}
	}
}
