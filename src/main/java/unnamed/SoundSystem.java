package unnamed;

import java.awt.Component;

public class SoundSystem {

	/** The sample cache: effects from the effects archive, samples from the sample archive. */
	static LoginClient sampleCache;

	/**
	 * Start-up: the music output (ColorHsl.sink, playing the music player's mixer) and the
	 * effects output (Client.effectsPlayer) playing SampleQueueThread.soundSink.
	 */
	static void start(TaskQueue queue, Component component) {
		sampleCache = new LoginClient(Client.soundEffectArchive, SampleStore.archive);
		SampleQueueThread.soundSink = new SoundMixer();
		ColorHsl.sink = AudioSink.create(queue, component, 0, GlobalState.activeWidget.mixer);
		Client.effectsPlayer = AudioSink.create(queue, component, 1, SampleQueueThread.soundSink);
	}

	static Chunk effect(int id) {
		try {
			return sampleCache == null ? null : sampleCache.loadRegion(id, null, (byte) 0);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Per-tick update of the queued sound effects (GameState.queuedSound*: id, plays, delay in ticks,
	 * position x<<16 | y<<8 | radius or 0) and of the locations' area sounds. A queued effect
	 * starts when its delay has run out, at the effect volume, or placed at the area volume
	 * falling off over radius + 1 tiles.
	 */
	static void updateSoundEffects(byte unused) {
		for (int i = 0; i < GameState.queuedSoundCount * 1104054789; ++i) {
			if (--GameState.queuedSoundDelays[i] >= 0) {
				continue;
			}
			Chunk chunk = effect(GameState.queuedSoundIds[i]);
			int volume = GameState.effectVolume * 696556151;
			int position = GameState.queuedSoundPositions[i];
			if (position != 0 && Actor.localPlayer != null) {
				int range = (position & 255) + 1;
				int distance = Math.max(Math.abs((position >> 16) - (Actor.localPlayer.fineX * -1051150961 >> 7)), Math.abs((position >> 8 & 255) - (Actor.localPlayer.fineY * -844883935 >> 7)));
				volume = GameState.ambientVolume * -1977859941 * Math.max(0, range - distance) / range;
			}
			if (chunk != null && volume > 0 && SampleQueueThread.soundSink != null) {
				SampleQueueThread.soundSink.addStream(new PcmStream(chunk, volume, GameState.queuedSoundLoops[i]));
			}
			int count = GameState.queuedSoundCount * 1104054789;
			for (int j = i; j < count - 1; ++j) {
				GameState.queuedSoundIds[j] = GameState.queuedSoundIds[j + 1];
				GameState.queuedSoundLoops[j] = GameState.queuedSoundLoops[j + 1];
				GameState.queuedSoundDelays[j] = GameState.queuedSoundDelays[j + 1];
				GameState.queuedSoundOwners[j] = GameState.queuedSoundOwners[j + 1];
				GameState.queuedSoundPositions[j] = GameState.queuedSoundPositions[j + 1];
			}
			GameState.queuedSoundCount -= 1213510349;
			--i;
		}
		updateAreaSounds();
	}

	/**
	 * Each emitter on the player's plane within its location's sound distance (tiles, from its
	 * footprint) plays: the sound loops, and one of the random sounds starts soundMin to soundMax
	 * ticks after the last one ended; the volume falls off with distance. Out of range, the
	 * streams stop.
	 */
	static void updateAreaSounds() {
		int ambient = GameState.ambientVolume * -1977859941;
		for (LinkedNodeList node = (LinkedNodeList) LinkedNodeList.instances.first(); node != null; node = (LinkedNodeList) LinkedNodeList.instances.next()) {
			LocationDefinition def = node.target != null ? node.target.getMultiLoc(0) : node.location;
			int volume = 0;
			if (def != null && Actor.localPlayer != null && node.plane == ActionState.plane * -1093536619 && SampleQueueThread.soundSink != null) {
				int x = Actor.localPlayer.fineX * -1051150961;
				int y = Actor.localPlayer.fineY * -844883935;
				int distance = Math.max(Math.max(node.x - x, x - node.maxX), Math.max(node.y - y, y - node.maxY));
				int range = def.soundDistance * 128;
				volume = distance < range ? ambient * (range - Math.max(0, distance)) / range : 0;
			}
			if (volume <= 0) {
				node.invalidate((byte) 0);
				continue;
			}
			if (def.soundId != -1 && node.stream == null) {
				Chunk chunk = effect(def.soundId);
				if (chunk != null) {
					node.stream = new PcmStream(chunk, volume, -1);
					SampleQueueThread.soundSink.addStream((PcmStream) node.stream);
				}
			}
			if (node.stream != null) {
				((PcmStream) node.stream).volume = volume;
			}
			PcmStream random = (PcmStream) node.altStream;
			if (random != null) {
				random.volume = volume;
			}
			if (def.soundIds != null && (random == null || random.ended()) && --node.delay <= 0) {
				Chunk chunk = effect(def.soundIds[(int) (Math.random() * def.soundIds.length)]);
				if (chunk != null) {
					node.altStream = new PcmStream(chunk, volume, 1);
					SampleQueueThread.soundSink.addStream((PcmStream) node.altStream);
				}
				node.delay = def.soundMin + (int) (Math.random() * Math.max(0, def.soundMax - def.soundMin));
			}
		}
	}
}
