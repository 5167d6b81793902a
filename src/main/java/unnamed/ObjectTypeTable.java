package unnamed;

/**
 * The interface draw pass, the terrain noise, and title and minimap sprites.
 */
public class ObjectTypeTable {

	/** Marker icons for six fixed world tiles on the minimap. */
	static Renderer typeB;
	static Renderer typeC;
	static Renderer typeD;
	static Renderer typeE;
	static Renderer typeF;
	static Renderer typeG;
	/** The title-screen logo. */
	static PaletteSprite titleLogo;
	/** Built location models, dropped at logout unless Client.keepObjects. */
	static Pool cache;

	/** Last frame times for ::displayfps. */
	static long lastFrame;
	static int fps;
	static Renderer[] dots;
	/** The hint marker's icon, drawn while its target is near (MiscUtil.drawMinimapMarker). */
	static Renderer hintIcon;
	/** The design model's appearance key when it was last built (content type 327). */
	static long designHash;

	/**
	 * Draws the widgets whose parent is parentId (or, for parent -1412584499, the dragged widget)
	 * inside the clip box, offset by (x, y): containers recurse with their scroll offset and into
	 * their sub-interfaces; every widget draws its content by type. slot -1 records each root
	 * widget's box in the redraw rectangles.
	 */
	static final void drawInterface(Widget[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int x, int y, int slot, int unused) {
		DrawUtil.clipTo(clipLeft, clipTop, clipRight, clipBottom);
		for (Widget widget : widgets) {
			if (widget == null || widget.parentKey * -1588791493 != parentId && (parentId != -1412584499 || widget != GameState.draggedWidget)) {
				continue;
			}
			int drawX = widget.layoutX * -18591297 + x;
			int drawY = widget.layoutY * -591061715 + y;
			int width = widget.layoutWidth * 2096072399;
			int height = widget.layoutHeight * 539675235;
			int rootSlot = slot;
			if (slot == -1) {
				rootSlot = Math.min(ClientConstants2.rectCount * -2099955589, 99);
				ClientConstants2.rectX[rootSlot] = drawX;
				ClientConstants2.rectY[rootSlot] = drawY;
				ClientConstants2.rectWidth[rootSlot] = width;
				ClientConstants2.rectHeight[rootSlot] = height;
				ClientConstants2.rectCount = (rootSlot + 1) * 1544677043;
			}
			widget.renderKey = rootSlot * -1906039751;
			widget.renderKey2 = ClientConstants2.currentRenderKey * -387298783 * -126448743;
			if (widget.hidden && BufferedSocketStream.isEnabled(widget, (byte) 0)) {
				continue;
			}
			int type = widget.type * -1878336627;
			int alpha = widget.scrollX * -745264641;
			if (widget == GameState.draggedWidget) {
				if (parentId != -1412584499 && !widget.locked) {
					TextUtil.sharedSlots = widgets;
					CollisionMap.overlayX = x * 1172528277;
					NetworkPump.pending = y * -1428012323;
					continue;
				}
				if (ClientConstants2.dragging && GameState.dragParentDrawn && GameState.dragParentWidget != null) {
					Widget box = GameState.dragParentWidget;
					int left = GameState.dragParentX * 456811279, top = GameState.dragParentY * -1802796197;
					drawX = Math.max(left, Math.min(MouseInput.mouseX * -1031552075 - ClientConstants2.dragStartX * 493969285, left + box.layoutWidth * 2096072399 - width));
					drawY = Math.max(top, Math.min(MouseInput.mouseY * 1941423145 - ClientConstants2.dragStartY * -1974758323, top + box.layoutHeight * 539675235 - height));
				}
				if (!widget.locked) {
					alpha = 128;
				}
			}
			int left = Math.max(drawX, clipLeft), top = Math.max(drawY, clipTop);
			int right = Math.min(drawX + width, clipRight), bottom = Math.min(drawY + height, clipBottom);
			if (type == 2) {
				left = clipLeft;
				top = clipTop;
				right = clipRight;
				bottom = clipBottom;
			}
			if (type != 9 && widget.hidden && (left >= right || top >= bottom)) {
				continue;
			}
			int content = widget.contentType * -202095703;
			if (content == 1337 || content == 1338 || content == 1339) {
				if (content == 1337) {
					drawViewport(drawX, drawY, width, height);
				} else if (content == 1338) {
					drawMinimap(widget, drawX, drawY);
				} else if (SpriteRenderer.instance != null) {
					DefinitionDecoder.drawHoverIcon(widget, drawX, drawY);
				}
				DrawUtil.clipTo(clipLeft, clipTop, clipRight, clipBottom);
				continue;
			}
			boolean alternate = CommandHandler.meetsRequirements(widget, 0);
			boolean hovered = widget == LoginClient.hoveredWidget;
			if (type == 0) {
				if (!widget.hidden && BufferedSocketStream.isEnabled(widget, (byte) 0) && !hovered) {
					continue;
				}
				int scrollHeight = widget.targetId * -124837617;
				if (!widget.hidden && widget.cycleTime * -650026719 > scrollHeight - height) {
					widget.cycleTime = Math.max(0, scrollHeight - height) * 1811636961;
				}
				int id = widget.seed * 1582464481;
				int scrolledX = drawX - widget.cycle * 706996303;
				int scrolledY = drawY - widget.cycleTime * -650026719;
				drawInterface(widgets, id, left, top, right, bottom, scrolledX, scrolledY, rootSlot, unused);
				if (widget.children != null) {
					drawInterface(widget.children, id, left, top, right, bottom, scrolledX, scrolledY, rootSlot, unused);
				}
				MapLocationLoader subInterface = (MapLocationLoader) GameState.openSubInterfaces.get(id);
				if (subInterface != null) {
					KeyConstants.drawWidgetLayers(subInterface.sectorX * -1385416029, left, top, right, bottom, drawX, drawY, rootSlot, 0);
				}
				DrawUtil.clipTo(clipLeft, clipTop, clipRight, clipBottom);
				if (!widget.hidden && scrollHeight > height) {
					int thumb = Math.max(8, height * height / scrollHeight);
					DrawUtil.fillRect(drawX + width, drawY, 16, height, 2301979);
					DrawUtil.fillRect(drawX + width, drawY + (height - thumb) * widget.cycleTime * -650026719 / Math.max(1, scrollHeight - height), 16, thumb, 5063219);
				}
			} else if (type == 2 || type == 7) {
				drawInventory(widget, type, drawX, drawY, clipLeft, clipTop, clipRight, clipBottom);
			} else if (type == 3) {
				int colour = alternate ? pick(widget.animationId * 846810285, widget.modelOffset * 913250325, hovered) : pick(widget.modelId * 1480230763, widget.animationFrame * -315882783, hovered);
				if (widget.filled) {
					DrawUtil.fillRect(drawX, drawY, width, height, colour, 256 - (alpha & 255));
				} else {
					DrawUtil.drawRect(drawX, drawY, width, height, colour, 256 - (alpha & 255));
				}
			} else if (type == 4) {
				GameFont font = widget.getFont((byte) 0);
				if (font == null) {
					if (Widget.cacheMiss) {
						SettingsBlock.markTriggered(widget);
					}
					continue;
				}
				String text = FriendList.line(widget.contentType * -202095703);
				text = text != null ? text : widget.text;
				int colour = alternate ? pick(widget.animationId * 846810285, widget.modelOffset * 913250325, hovered) : pick(widget.modelId * 1480230763, widget.animationFrame * -315882783, hovered);
				if (alternate && widget.altText.length() > 0) {
					text = widget.altText;
				}
				if (widget.buttonType * -1021998289 == 6 && GameState.dialogWidget == widget) {
					text = Strings.pleaseWait;
					colour = widget.modelId * 1480230763;
				}
				if (!widget.hidden) {
					for (int i = 1; i <= 5; ++i) {
						text = text.replace("%" + i, SettingsBlock.formatCount(BlockDecompressor.evaluateScript(widget, i - 1, (byte) 0), 0));
					}
				}
				font.drawSprite(text, drawX, drawY, width, height, colour, widget.clipped ? 0 : -1, widget.spriteId * -961446265, widget.spriteIndex * 558461029, widget.spriteRotation * 1836856239);
			} else if (type == 5) {
				Renderer sprite = widget.getSprite(!widget.hidden && alternate, 0);
				if (sprite == null) {
					if (Widget.cacheMiss) {
						SettingsBlock.markTriggered(widget);
					}
				} else if (widget.hidden && widget.dragPassthrough) {
					DrawUtil.clipTo(left, top, right, bottom);
					for (int tx = 0; tx < width; tx += Math.max(1, sprite.maxWidth)) {
						for (int ty = 0; ty < height; ty += Math.max(1, sprite.maxHeight)) {
							sprite.drawAlpha(drawX + tx, drawY + ty, 256 - (alpha & 255));
						}
					}
					DrawUtil.clipTo(clipLeft, clipTop, clipRight, clipBottom);
				} else if (widget.hidden && widget.alphaB * -180984737 != 0) {
					sprite.draw(drawX, drawY, width, height, sprite.width / 2, sprite.height / 2, widget.alphaB * -180984737, 256, null, null);
				} else {
					sprite.drawAlpha(drawX, drawY, 256 - (alpha & 255));
				}
			} else if (type == 6) {
				int sequence = alternate ? widget.modelF * 658207607 : widget.modelE * -335970573;
				AnimationSequence animation = sequence == -1 ? null : SceneBuilder.getDefinition(sequence);
				AppearanceKit look = Actor.localPlayer == null ? null : Actor.localPlayer.appearance;
				if (widget.contentType * -202095703 == 327) {
					// The design interface's model: the appearance being designed (model type 3),
					// rebuilt when it changes.
					widget.modelA = -1678620333;
					look = Client.designAppearance;
					if (designHash != look.hash) {
						designHash = look.hash;
						Widget.cacheMedium.remove(widget.modelB * -982469919 + (3 << 16));
					}
				}
				Model model = widget.getModel(animation, widget.frameIndex * 920672345, alternate, look, 0);
				if (model == null) {
					if (Widget.cacheMiss) {
						SettingsBlock.markTriggered(widget);
					}
					continue;
				}
				int zoom = widget.textColor * -1256377801;
				int pitch = widget.borderX * -1788131197 & 2047;
				Rasterizer3D.setSize(drawX + width / 2, drawY + height / 2);
				model.calculateBounds();
				int offsetX = widget.hidden ? widget.tintColorA * 1021889171 : 0, offsetY = widget.hidden ? widget.tintColorB * -357548381 : 0;
				model.render(0, widget.borderY * 1096480275, widget.hidden ? widget.rotationDeg * -1964550911 : 0, pitch, offsetX,
						(Rasterizer3D.sine[pitch] * zoom >> 16) + offsetY, (Rasterizer3D.cosine[pitch] * zoom >> 16) + offsetY);
			} else if (type == 8 && widget == MapRegionShifter.hoveredTooltip && Client.tooltipCycle * -486881813 == Client.tooltipDelay * -886888511) {
				GameFont font = FontHolder.font;
				String[] lines = widget.text.split("<br>");
				int boxWidth = 0;
				for (String line : lines) {
					boxWidth = Math.max(boxWidth, font.stringWidth(line));
				}
				boxWidth += 6;
				int boxHeight = lines.length * 15 + 7;
				int boxX = Math.min(Math.max(drawX + width - 5 - boxWidth, drawX + 5), clipRight - boxWidth);
				int boxY = Math.min(drawY + height + 5, clipBottom - boxHeight);
				DrawUtil.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
				DrawUtil.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
				for (int i = 0; i < lines.length; ++i) {
					font.drawText(lines[i], boxX + 3, boxY + 15 * (i + 1), 0, -1);
				}
			} else if (type == 9) {
				int lineWidth = widget.scriptStyle * 1185979973;
				int colour = widget.modelId * 1480230763;
				if (widget.invisibleFlag) {
					DrawUtil.drawLine(drawX, drawY + height, drawX + width, drawY, lineWidth, colour);
				} else {
					DrawUtil.drawLine(drawX, drawY, drawX + width, drawY + height, lineWidth, colour);
				}
			}
		}
	}

	// The hover colour when the widget is hovered and has one, else the plain colour.
	private static int pick(int colour, int hoverColour, boolean hovered) {
		return hovered && hoverColour != 0 ? hoverColour : colour;
	}

	/**
	 * An inventory: type 2 draws item icons in 32-pixel slots (the dragged item follows the
	 * pointer half transparent, an empty slot may show its background sprite); type 7 writes item
	 * names and amounts in 115 by 12 cells.
	 */
	static void drawInventory(Widget widget, int type, int drawX, int drawY, int clipLeft, int clipTop, int clipRight, int clipBottom) {
		int columns = widget.width * -769280817, rows = widget.height * 791903853;
		int padX = widget.scrollWidth * 1620079109, padY = widget.scrollHeight * -1753308347;
		GameFont font = type == 7 ? widget.getFont((byte) 0) : null;
		if (type == 7 && font == null) {
			return;
		}
		int id = widget.seed * 1582464481;
		for (int slot = 0; slot < columns * rows && slot < widget.gridX.length; ++slot) {
			int item = widget.gridX[slot] - 1;
			int amount = widget.gridY[slot];
			int col = slot % columns, row = slot / columns;
			if (type == 7) {
				if (item >= 0) {
					SceneObjectDef def = Client.getItemDefinition(item);
					String text = ColorTagHelper.toColorTag(16748608) + def.name + TextTags.colorCloseTag + (amount != 1 ? " x" + BaseComponent.formatNumberWithColor(amount, (byte) 0) : "");
					int cellX = drawX + col * (padX + 115), cellY = drawY + row * (padY + 12);
					int align = widget.spriteId * -961446265;
					font.drawText(text, align == 0 ? cellX : align == 1 ? cellX + (widget.layoutWidth * 2096072399 - font.stringWidth(text)) / 2 : cellX + widget.layoutWidth * 2096072399 - 1 - font.stringWidth(text), cellY, widget.modelId * 1480230763, widget.clipped ? 0 : -1);
				}
				continue;
			}
			int slotX = drawX + col * (32 + padX), slotY = drawY + row * (32 + padY);
			if (slot < 20 && widget.optionIds != null) {
				slotX += widget.optionIds[slot];
				slotY += widget.optionSlots[slot];
			}
			boolean dragged = widget == DragState.draggedWidget && slot == Client.dragSourceSlot * -1636511263;
			if (item < 0) {
				Renderer background = widget.optionCounts != null && slot < 20 ? widget.getSlotSprite(slot, 0) : null;
				if (background != null) {
					background.draw(slotX, slotY);
				}
				continue;
			}
			if (!dragged && (slotX <= clipLeft - 32 || slotX >= clipRight || slotY <= clipTop - 32 || slotY >= clipBottom)) {
				continue;
			}
			boolean selected = GameState.cursorMode * -1710049223 == 1 && slot == TextTags.pendingCount * 2106654977 && id == ResourceReader.slot * -1356904377;
			Renderer icon = SceneObjectDef.renderIcon(item, amount, selected ? 2 : 1, selected ? 0 : 3153952, 2, false);
			if (icon == null) {
				SettingsBlock.markTriggered(widget);
			} else if (dragged && Client.dragStarted) {
				icon.drawAlpha(slotX + MouseInput.mouseX * -1031552075 - Client.dragStartX * 302755351, slotY + MouseInput.mouseY * 1941423145 - Client.dragStartY * 757042921, 128);
			} else {
				icon.draw(slotX, slotY);
			}
		}
	}

	/**
	 * The 3D view (content type 1337): the view box (SettingsBlock.fitDisplay), this frame's players
	 * and NPCs added to the scene, the camera behind the followed point at the current pitch and
	 * yaw, the scene through the scene stand-in, and the actors' overhead text.
	 */
	static void drawViewport(int x, int y, int width, int height) {
		SettingsBlock.fitDisplay(x, y, width, height, true, 0);
		int vx = ClientConstants2.viewportX * -292311905, vy = ClientConstants2.viewportY * 123887831;
		int vw = ClientConstants2.viewportWidth * -476732681, vh = ClientConstants2.viewportHeight * -186527881;
		DrawUtil.clipTo(vx, vy, vx + vw, vy + vh);
		DrawUtil.fillRect(vx, vy, vw, vh, 0);
		Rasterizer3D.setSize(vx + vw / 2, vy + vh / 2);
		if (Actor.localPlayer == null) {
			return;
		}
		int plane = ActionState.plane * -1093536619;
		ClientConstants2.drawCycle += 126184707;
		TerrainBuilder.addPlayersToScene(PlayerGroup.localPlayer, 0);
		if (GameState.focusedActorIndex * -208567815 >= 0) {
			TerrainBuilder.addPlayersToScene(PlayerGroup.selectedPlayer, 0);
		}
		TerrainBuilder.addPlayersToScene(PlayerGroup.otherPlayers, 0);
		for (int i = 0; i < Client.npcCount * 1974577941; ++i) {
			int index = Client.localIndices[i];
			Camera npc = Client.npcs[index];
			if (npc != null && npc.config != null && npc.fineX * -1051150961 >= 0 && (npc.fineX * -1051150961 >> 7) < 104 && npc.fineY * -844883935 >= 0 && (npc.fineY * -844883935 >> 7) < 104) {
				CollisionMap.map.addEntity(plane, npc.fineX * -1051150961, npc.fineY * -844883935, SceneBuilder.getHeight(npc.fineX * -1051150961, npc.fineY * -844883935, plane, 0), npc.sizeInTiles * -357547515 * 64, npc, npc.orientation * 1933495885, (1 << 29) + (index << 14), false);
			}
		}
		SceneEffects.add(CollisionMap.map, plane);
		int focusX = LaunchInfo.focusX * 1220633301, focusY = CameraFocus.focusY * -307703921;
		int pitch = Math.max(Client.cameraPitch * 1608861963, Client.cameraPitchLimit * 1355677181 / 256) & 2047;
		int yaw = Client.cameraYaw * -1072839225 & 2047;
		int distance = pitch * 3 + 600;
		int across = distance * Rasterizer3D.cosine[pitch] >> 16;
		int camX = focusX + (across * Rasterizer3D.sine[yaw] >> 16);
		int camY = focusY - (across * Rasterizer3D.cosine[yaw] >> 16);
		int camHeight = SceneBuilder.getHeight(focusX, focusY, plane, 0) - 50 - (distance * Rasterizer3D.sine[pitch] >> 16);
		SceneBuilder.cameraX = camX * 1074536299;
		ViewportState.cameraY = camY * -1774627817;
		ViewportHeight.cameraZ = camHeight * 653219559;
		CollisionMap.map.draw(camX, camHeight, camY, pitch, yaw, TextureCache.getPlayerPlane(0), MouseInput.mouseX * -1031552075, MouseInput.mouseY * 1941423145);
		int[] sx = new int[1], sy = new int[1];
		for (int i = -1; i < Client.playerCount * -796710281 + Client.npcCount * 1974577941; ++i) {
			int players = Client.playerCount * -796710281;
			Checker actor = i == -1 ? Actor.localPlayer : i < players ? Client.players[Client.playerIndices[i]] : Client.npcs[Client.localIndices[i - players]];
			if (actor != null && actor.overheadText != null && SpriteScaler.project(actor.fineX * -1051150961 - camX, SceneBuilder.getHeight(actor.fineX * -1051150961, actor.fineY * -844883935, plane, 0) - 210 - camHeight, actor.fineY * -844883935 - camY, Rasterizer3D.sine[pitch], Rasterizer3D.cosine[pitch], Rasterizer3D.sine[yaw], Rasterizer3D.cosine[yaw], sx, sy, 0)) {
				FontHolder.font.drawCenteredText(actor.overheadText, sx[0], sy[0], 16776960, 0);
			}
			if (actor != null) {
				SceneEffects.drawHits(actor, camX, camHeight, camY, plane, pitch, yaw);
			}
		}
	}

	/**
	 * The minimap (content type 1338) inside the widget's mask: the scene's minimap image turned
	 * with the camera around the local player, the map icons, dots for ground items (red), NPCs
	 * (yellow) and players (white, friends green: BufferPool.isFriend), the hint marker
	 * (Client.hintArrowType), the destination flag, and the local player in the middle.
	 */
	static void drawMinimap(Widget widget, int x, int y) {
		ClickHandler mask = widget.getSpriteMask((byte) 0);
		Actor self = Actor.localPlayer;
		if (mask == null || self == null || NpcSync.activeRenderer == null) {
			return;
		}
		int width = mask.width * -2016633209, height = mask.height * -633411239;
		DrawUtil.clipTo(x, y, x + width, y + height);
		int selfX = self.fineX * -1051150961 / 32, selfY = self.fineY * -844883935 / 32;
		int angle = Client.cameraYaw * -1072839225 + Client.minimapAngleOffset * 1847328669 & 2047;
		NpcSync.activeRenderer.draw(x, y, width, height, selfX + 48, 464 - selfY, angle, 256 + Client.minimapZoom * 461573195, mask.lineOffsets, mask.lineWidths);
		for (int i = 0; i < Client.pendingObjectCount * -1281668133; ++i) {
			LoginHandler.drawMinimapIcon(x, y, Client.objectXs[i] * 4 + 2 - selfX, Client.objectYs[i] * 4 + 2 - selfY, Client.objectRefs[i], mask, (byte) 0);
		}
		if (dots == null) {
			dots = new Renderer[5];
			int[] colours = {16711680, 16776960, 16777215, 16711680, 65280};
			for (int i = 0; i < 5; ++i) {
				dots[i] = new Renderer(i == 3 ? 5 : 3, i == 3 ? 5 : 3);
				java.util.Arrays.fill(dots[i].pixels, colours[i]);
			}
		}
		int plane = ActionState.plane * -1093536619;
		for (int tx = 0; tx < 104; ++tx) {
			for (int ty = 0; ty < 104; ++ty) {
				if (Client.groundItems[plane][tx][ty] != null && Client.groundItems[plane][tx][ty].first() != null) {
					LoginHandler.drawMinimapIcon(x, y, tx * 4 + 2 - selfX, ty * 4 + 2 - selfY, dots[0], mask, (byte) 0);
				}
			}
		}
		for (int i = 0; i < Client.npcCount * 1974577941; ++i) {
			Camera npc = Client.npcs[Client.localIndices[i]];
			if (npc != null) {
				LoginHandler.drawMinimapIcon(x, y, npc.fineX * -1051150961 / 32 - selfX, npc.fineY * -844883935 / 32 - selfY, dots[1], mask, (byte) 0);
			}
		}
		for (int i = 0; i < Client.playerCount * -796710281; ++i) {
			Actor player = Client.players[Client.playerIndices[i]];
			if (player != null && player != self) {
				LoginHandler.drawMinimapIcon(x, y, player.fineX * -1051150961 / 32 - selfX, player.fineY * -844883935 / 32 - selfY, dots[BufferPool.isFriend(player.name, true, 0) ? 4 : 2], mask, (byte) 0);
			}
		}
		int type = Client.hintArrowType;
		Checker target = type == 2 ? Client.npcs[Client.hintArrowX] : type == 3 ? Client.players[Client.hintArrowX] : null;
		if (type == 1 || target != null) {
			int hintX = type == 1 ? (Client.hintArrowX - SettingsBlock.baseX * -1719983039) * 4 + 2 : target.fineX * -1051150961 / 32;
			int hintY = type == 1 ? (Client.hintArrowY - MapLocationLoader.baseY * 803568843) * 4 + 2 : target.fineY * -844883935 / 32;
			MiscUtil.drawMinimapMarker(x, y, hintX - selfX, hintY - selfY, hintIcon, mask, 0);
		}
		if (Client.actionX * -1846442735 != 0) {
			LoginHandler.drawMinimapIcon(x, y, Client.actionX * -1846442735 * 4 + 2 - selfX, Client.actionY * -1524315751 * 4 + 2 - selfY, dots[3], mask, (byte) 0);
		}
		DrawUtil.fillRect(x + width / 2 - 1, y + height / 2 - 1, 3, 3, 16777215);
	}

	/**
	 * The frame in game: the root interface laid out and drawn (with its model animations stepped),
	 * the chat box and line, then the open menu or the top entry's text over the 3D view, the click
	 * cross and the frame rate (::displayfps).
	 */
	static void drawGame() {
		Rasterizer2D.clear();
		int width = EntityMover.canvasWidth * 2104430923, height = HuffmanCodec.canvasHeight * -1064642111;
		int root = Client.rootInterfaceId * 1787246131;
		ClientConstants2.currentRenderKey += -668747295;
		ClientConstants2.rectCount = 0;
		ClientConstants2.viewportX = -1483108191;
		if (root != -1) {
			HuffmanCodec.updateEntity(root, 0);
			AnimatedLocation.layoutRootInterface(false, (byte) 0);
			KeyConstants.drawWidgetLayers(root, 0, 0, width, height, 0, 0, -1, 0);
		}
		Client.elapsedCycles = 0;
		DrawUtil.clipTo(0, 0, width, height);
		ChatLine.draw(height);
		GameFont font = FontHolder.font;
		if (Client.menuOpen) {
			MenuControl.drawMenu();
		} else if (ClientConstants2.viewportX * -292311905 != -1 && Client.menuOptionCount * 1324290403 > 1) {
			int top = Client.menuOptionCount * 1324290403 - 1;
			String text = Client.menuActions[top] + (Client.menuTargets[top].isEmpty() ? "" : " " + Client.menuTargets[top]);
			font.drawText(text + (top > 1 ? ColorTagHelper.toColorTag(16777215) + " / " + top + " more options" : ""), ClientConstants2.viewportX * -292311905 + 4, ClientConstants2.viewportY * 123887831 + 15, 16777215, 0);
		}
		int flag = Client.pendingFlag * 27331731;
		if (flag != 0) {
			int size = 4 - Client.pendingState * 822284833 / 100;
			int cx = Client.pendingX * 1738571867, cy = Client.pendingY * 1504921527, colour = flag == 1 ? 16776960 : 16711680;
			DrawUtil.drawLine(cx - size, cy - size, cx + size, cy + size, 2, colour);
			DrawUtil.drawLine(cx - size, cy + size, cx + size, cy - size, 2, colour);
		}
		long now = System.nanoTime();
		if (lastFrame != 0 && now > lastFrame) {
			fps = (fps * 7 + (int) (1000000000L / (now - lastFrame))) / 8;
		}
		lastFrame = now;
		if (Client.showFps) {
			String text = "Fps:" + fps;
			font.drawText(text, width - 5 - font.stringWidth(text), 20, fps < 15 ? 16711680 : 16776960, 0);
		}
	}

	/** Smoothed lattice noise, 0..255: corners weigh 1/16, sides 1/8 and the centre 1/4. */
	static final int noise(int x, int y) {
		int corners = rawNoise(x - 1, y - 1) + rawNoise(x + 1, y - 1) + rawNoise(x - 1, y + 1) + rawNoise(x + 1, y + 1);
		int sides = rawNoise(x - 1, y) + rawNoise(x + 1, y) + rawNoise(x, y - 1) + rawNoise(x, y + 1);
		return corners / 16 + sides / 8 + rawNoise(x, y) / 4;
	}

	// Integer hash noise (the common 15731 / 789221 / 1376312589 lattice hash), 0..255.
	private static int rawNoise(int x, int y) {
		int n = x + y * 57;
		n ^= n << 13;
		return (n * (n * n * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE) >> 19 & 255;
	}
}
