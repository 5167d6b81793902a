/*
 * Builds color markup tags and applies one client option after its setting changes.
 * applyClientOption first invalidates every node in LinkedNodeList.instances that has a target. It
 * then reads the option's setting type from its kit definition and its current value from
 * Varps.values, and maps the pair onto brightness, music, effect and ambient volume, input or
 * selection state held in GameState and Client. The int fields and cachedDefinitions are not read
 * by either method here.
 */
package unnamed;

public final class ColorTagHelper {

	int width;
	int height;
	int orientation;
	int y;
	int borderType;
	int shadowed;
	int x;
	int lines;
	int color;
	int shadowColor;
	int hoverColor;
	int hoverShadowColor;
	int scrollX;
	int alignment;
	static ResourceNode cachedDefinitions;
	int definitionId;
	int fontId;
	int scrollY;
	int background;

	/**
	 * Integer.toHexString gives lowercase hex with no leading zeros, so 255 gives "<col=ff>" and
	 * 65535 gives "<col=ffff>". A negative argument yields eight hex digits.
	 */
	static String toColorTag(int rgb) {
		return "<col=" + Integer.toHexString(rgb) + ">";
	}

	/**
	 * optionId indexes both the kit lookup and Varps.values, so it must lie within Varps.values.
	 */
	static final void applyClientOption(int optionId, short guard) {
		ClientUpdater.update();
		// This invalidation pass runs for every option, including those whose type is 0 or matches
		// no branch below.
		for (LinkedNodeList node = (LinkedNodeList) LinkedNodeList.instances.first(); node != null; node = ((LinkedNodeList) LinkedNodeList.instances.next())) {
			if (node.target != null) {
				node.invalidate((byte) 48);
			}
		}
		int type = KitDefinition.getKit(optionId, (byte) -34).settingType * -1238798311;
		if (type != 0) {
			int value = Varps.values[optionId];
			// Values 1 to 4 lower brightness in steps of 0.1, from 0.9 to 0.6, on both SoundMixer
			// and its texture loader. Any other value leaves brightness as it is, but
			// EntityMover.refresh still runs.
			if (type == 1) {
				if (value == 1) {
					SoundMixer.applyBrightness(0.9D);
					((TextureCache) SoundMixer.textureLoader).setBrightness(0.9D);
				}

				if (value == 2) {
					SoundMixer.applyBrightness(0.8D);
					((TextureCache) SoundMixer.textureLoader).setBrightness(0.8D);
				}

				if (value == 3) {
					SoundMixer.applyBrightness(0.7D);
					((TextureCache) SoundMixer.textureLoader).setBrightness(0.7D);
				}

				if (value == 4) {
					SoundMixer.applyBrightness(0.6D);
					((TextureCache) SoundMixer.textureLoader).setBrightness(0.6D);
				}

				EntityMover.refresh();
			}

			if (type == 3) {
				// Values 0 to 4 map to 255, 192, 128, 64 and 0, and any other value also gives 0.
				// For example, value 1 gives 192.
				int volume = 0;
				if (value == 0) {
					volume = 255;
				}

				if (value == 1) {
					volume = 192;
				}

				if (value == 2) {
					volume = 128;
				}

				if (value == 3) {
					volume = 64;
				}

				if (value == 4) {
					volume = 0;
				}

				// Nothing happens if the volume is unchanged. Going from 0 to a non-zero volume
				// with a track selected restarts that track at the new volume. Going to 0 stops
				// the music, and any other change only adjusts the volume.
				if (GameState.musicVolume * -250760527 != volume) {
					if (GameState.musicVolume * -250760527 == 0 && GameState.currentSelection * -759346757 != -1) {
						MusicLoader.playTrack(CommandHandler.musicArchive, GameState.currentSelection * -759346757, 0, volume, false);
						GameState.musicPending = false;
					} else if (volume == 0) {
						WorkerThread.stopMusic();
						GameState.musicPending = false;
					} else {
						LocDefinition.setMusicVolume(volume);
					}

					GameState.musicVolume = volume * 361977425;
				}
			}

			if (type == 4) {
				// Each value from 0 to 4 stores its own fixed constant, and other values leave the
				// field unchanged. The same holds for type 10 below.
				if (value == 0) {
					GameState.effectVolume = 631129145;
				}

				if (value == 1) {
					GameState.effectVolume = 646167200;
				}

				if (value == 2) {
					GameState.effectVolume = -1000877632;
				}

				if (value == 3) {
					GameState.effectVolume = 1647044832;
				}

				if (value == 4) {
					GameState.effectVolume = 0;
				}
			}

			if (type == 5) {
				Client.mouseButtonOption = value * 1673570755;
			}

			if (type == 6) {
				GameState.chatEffectSetting = value * -1515195159;
			}

			if (type == 9) {
				Client.insertMode = value * -1488140935;
			}

			if (type == 10) {
				if (value == 0) {
					GameState.ambientVolume = -1246157843;
				}

				if (value == 1) {
					GameState.ambientVolume = -1449257184;
				}

				if (value == 2) {
					GameState.ambientVolume = -966171456;
				}

				if (value == 3) {
					GameState.ambientVolume = -483085728;
				}

				if (value == 4) {
					GameState.ambientVolume = 0;
				}
			}

			if (type == 17) {
				// Only the low 16 bits of the value are kept.
				GameState.maskedSetting = (value & 65535) * 1834997571;
			}

			if (type == 18) {
				// The value is matched against the four KindValue constants, and an unmatched
				// value falls back to typeA.
				GameState.primaryKind = (KindValue) KitDefinition.findKeyed(new KindValue[]{KindValue.typeA, KindValue.typeB, KindValue.typeC, KindValue.typeD}, value, 1733546317);
				if (GameState.primaryKind == null) {
					GameState.primaryKind = KindValue.typeA;
				}
			}

			if (type == 19) {
				// -1 stores its own constant. Any other value is masked to 11 bits, giving 0 to
				// 2047.
				if (value == -1) {
					GameState.focusedActorIndex = 787648439;
				} else {
					GameState.focusedActorIndex = (value & 2047) * -787648439;
				}
			}

			if (type == 22) {
				GameState.secondaryKind = (KindValue) KitDefinition.findKeyed(new KindValue[]{KindValue.typeA, KindValue.typeB, KindValue.typeC, KindValue.typeD}, value, 1733546317);
				if (GameState.secondaryKind == null) {
					GameState.secondaryKind = KindValue.typeA;
				}
			}

		}
	}
}
