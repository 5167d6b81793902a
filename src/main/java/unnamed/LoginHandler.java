/*
 * Runs the connection and login handshake with the game server as a state machine held in
 * Client.loginState, advancing it on each call. It also draws a rotated minimap icon and keeps a
 * small rectangle type. runLoginStep opens a socket, exchanges a handshake byte, and sends an RSA
 * block inside an XTEA-enciphered login block. It then reads the server's response code, retry
 * delay and account fields, and finally reads the first packet and resets all per-session client
 * state. A failed attempt switches between the primary and fallback port once and restarts from
 * step 0; after that, an error response is shown instead.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;

public class LoginHandler {
    static Renderer[] sprites;
    int offsetX;
    int offsetY;
    int width;
    int height;

    /**
     * Replaces whatever archives ArchivePair held before.
     */
    public static void setBuffers(IndexedArchive first, IndexedArchive second, int unused) {
        ArchivePair.first = first;
        ArchivePair.second = second;
    }

    /**
     * Copies the four rectangle fields from another instance.
     */
    LoginHandler(LoginHandler other) {
        this.offsetX = other.offsetX * 1;
        this.offsetY = other.offsetY * 1;
        this.width = other.width * 1;
        this.height = other.height * 1;
    }

    LoginHandler() {
    }

    /**
     * Draws nothing when the sprite is null or when the offset (dx, dy) lies more than 80 units
     * away, since 80 squared is 6400. The angle is the minimap angle offset plus the camera yaw,
     * masked to a sine-table index from 0 to 2047. The sine and cosine are scaled by 256/(256 +
     * zoom), so a larger zoom value pulls icons toward the centre. The icon is centred on the
     * rotated point inside the mask.
     */
    static final void drawMinimapIcon(int drawX, int drawY, int dx, int dy, Renderer sprite, ClickHandler mask, byte unused) {
        if (sprite != null) {
            int angle = Client.minimapAngleOffset * 1847328669 + Client.cameraYaw * -1072839225 & 2047;
            int distanceSquared = dx * dx + dy * dy;
            // Example: dx 30 and dy 40 give 2500, which is drawn unclipped; dx 60 and dy 0 give
            // 3600, which is drawn through the mask.
            if (distanceSquared <= 6400) {
                int sin = Rasterizer3D.sine[angle];
                int cos = Rasterizer3D.cosine[angle];
                int scaledSin = 256 * sin / (256 + Client.minimapZoom * 461573195);
                int scaledCos = 256 * cos / (256 + Client.minimapZoom * 461573195);
                // Rotates (dx, dy) by the angle. Screen y is subtracted from the mask centre below
                // because screen rows grow downward.
                int screenX = dx * scaledCos + dy * scaledSin >> 16;
                int screenY = scaledCos * dy - dx * scaledSin >> 16;
                // Icons beyond the inner radius are clipped to the minimap shape
                if (distanceSquared > 2500) {
                    // drawMasked gets a position relative to the mask plus the mask origin. The
                    // mask's lineOffsets and lineWidths limit each row to the minimap shape.
                    sprite.drawMasked(screenX + mask.width * -2016633209 / 2 - sprite.width / 2, mask.height * -633411239 / 2 - screenY - sprite.height / 2, drawX, drawY, mask.width * -2016633209, mask.height * -633411239, mask.lineOffsets, mask.lineWidths);
                } else {
                    sprite.draw(screenX + drawX + mask.width * -2016633209 / 2 - sprite.width / 2, drawY + mask.height * -633411239 / 2 - screenY - sprite.height / 2);
                }
            }
        }
    }

    // Advances the login state machine by one step
    static final void runLoginStep(byte _unused) {
        // Every step is tested in sequence within a single call, so a step that completes can fall
        // straight into the next step's check in the same call. Any IOException from any step goes
        // to the retry handler at the bottom.
        try {
            // Step 0 drops any earlier connection and pending socket request and clears the tick
            // counter before reconnecting.
            if (Client.loginState * 638704689 == 0) {
                if (Client.serverConnection != null) {
                    Client.serverConnection.close();
                    Client.serverConnection = null;
                }

                FrameSmoother.socketRequest = null;
                Client.loginPending = false;
                Client.loginTicks = 0;
                Client.loginState = 362544337;
            }

            if (Client.loginState * 638704689 == 1) {
                // The socket request is queued once and then polled on later calls. A request
                // state of 2 is turned into an IOException, so it follows the port-switch retry
                // path; state 1 wraps the ready socket.
                if (FrameSmoother.socketRequest == null) {
                    FrameSmoother.socketRequest = EntityCache.cacheHolder.queueSocket(Globals.host, ServerAddress.port * 751829209);
                }

                if (FrameSmoother.socketRequest.state == 2) {
                    throw new IOException();
                }

                if (FrameSmoother.socketRequest.state == 1) {
                    Client.serverConnection = new BufferedSocketStream((Socket)FrameSmoother.socketRequest.result, EntityCache.cacheHolder);
                    FrameSmoother.socketRequest = null;
                    Client.loginState = 725088674;
                }
            }

            if (Client.loginState * 638704689 == 2) {
                // Sends the single opening byte 14 and resets the read offset before the response
                // is read.
                Client.outBuffer.offset = 0;
                Client.outBuffer.writeByte(14);
                Client.serverConnection.write(Client.outBuffer.data, 0, 1);
                Client.inBuffer.offset = 0;
                Client.loginState = 1087633011;
            }

            if (Client.loginState * 638704689 == 3) {
                // The audio sink and effects player are given update(0) both before and after the
                // read.
                if (ColorHsl.sink != null) {
                    ColorHsl.sink.update(0);
                }

                if (Client.effectsPlayer != null) {
                    Client.effectsPlayer.update(0);
                }

                int response = Client.serverConnection.read();
                if (ColorHsl.sink != null) {
                    ColorHsl.sink.update(0);
                }

                if (Client.effectsPlayer != null) {
                    Client.effectsPlayer.update(0);
                }

                // Any nonzero reply ends the attempt with that response code shown to the player.
                if (response != 0) {
                    CursorDispatch.showLoginResponse(response);
                    return;
                }

                Client.inBuffer.offset = 0;
                Client.loginState = 1812721685;
            }

            int[] seeds;
            if (Client.loginState * 638704689 == 5) {
                // Session cipher seeds
                SecureRandom random = new SecureRandom();
                // Each seed is drawn from 0 to 99999998. These same four values key the XTEA
                // cipher and both stream ciphers below.
                seeds = new int[]{random.nextInt(99999999), random.nextInt(99999999), random.nextInt(99999999), random.nextInt(99999999)};
                Client.outBuffer.offset = 0;
                // The RSA-encrypted part carries byte 1, the auth mode id, the four seeds,
                // mode-specific auth data and the password. Mode 0 writes the device token stored
                // under the username hash. Modes 2 and 3 share a branch that writes the 3-byte
                // one-time code.
                Client.outBuffer.writeByte(1);
                Client.outBuffer.writeByte(NpcSync.mode.getId(-914243711));
                Client.outBuffer.writeInt(seeds[0]);
                Client.outBuffer.writeInt(seeds[1]);
                Client.outBuffer.writeInt(seeds[2]);
                Client.outBuffer.writeInt(seeds[3]);
                switch(NpcSync.mode.mode * 1595593885) {
                    case 0:
                        Client.outBuffer.writeInt(((Integer)EventPumpThread.preferences.settings.get(NameHasher.hash(NpcSync.username))).intValue());
                        Client.outBuffer.offset += 920886596;
                        break;
                    case 1:
                        Client.outBuffer.offset += 1841773192;
                        break;
                    case 2:
                    case 3:
                        Client.outBuffer.writeMedium(AuthState.otpCode * 1582697257);
                        Client.outBuffer.offset += -2070117227;
                }

                Client.outBuffer.writeString(NpcSync.password);
                Client.outBuffer.encryptRsa(SessionManager.rsaExponent, SessionManager.rsaModulus);
                Client.loginBuffer.offset = 0;
                // The login type byte is 18 when the scaled client state is 40, and 16 otherwise.
                if (Client.state * -684224463 == 40) {
                    Client.loginBuffer.writeByte(18);
                } else {
                    Client.loginBuffer.writeByte(16);
                }

                // Placeholder for the block size. blockStart marks the first byte after it, and
                // the size is filled in from there once the block is complete.
                Client.loginBuffer.writeShort(0);
                int blockStart = Client.loginBuffer.offset * 1736753585;
                Client.loginBuffer.writeInt(91);
                Client.loginBuffer.writeBytesFrom(Client.outBuffer.data, 0, Client.outBuffer.offset * 1736753585);
                // payloadStart marks where the XTEA-enciphered section begins, so the leading int
                // and the RSA block stay outside it.
                int payloadStart = Client.loginBuffer.offset * 1736753585;
                Client.loginBuffer.writeString(NpcSync.username);
                // Bit 1 holds resizable mode and bit 0 holds low detail, so resizable with normal
                // detail gives 2.
                Client.loginBuffer.writeByte((Client.resizableMode?1:0) << 1 | (Client.lowDetail?1:0));
                Client.loginBuffer.writeShort(EntityMover.canvasWidth * 2104430923);
                Client.loginBuffer.writeShort(HuffmanCodec.canvasHeight * -1064642111);
                FlagKind.writeSecureKey(Client.loginBuffer, -287563413);
                Client.loginBuffer.writeString(Client.sessionToken);
                Client.loginBuffer.writeInt(Client.affiliateId * 742258379);
                Client.loginBuffer.writeBytesFrom(MathUtil.computeLoginKey(new int[26], new int[12], -12858125, 2, 7, 16, 16, 32, 32, -1, -1, 3, false), 0, 16);
                // The platform info is serialised into a buffer sized by its own size() result,
                // and that whole array is appended.
                PacketBuffer platformPacket = new PacketBuffer(PlatformInfoHolder.platformInfo.size(-1738009259));
                PlatformInfoHolder.platformInfo.write(platformPacket, 1991591458);
                Client.loginBuffer.writeBytesFrom(platformPacket.data, 0, platformPacket.data.length);
                Client.loginBuffer.writeByte(Client.clientType * 1424975117);
                // CRCs of the cache archives
                Client.loginBuffer.writeInt(AnimationStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(SkeletonStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(ConfigStore.configArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(ConfigStore.interfaceArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(Client.soundEffectArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(MapStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(CommandHandler.musicArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(Archives.store.checksum * -212693501);
                Client.loginBuffer.writeInt(SpriteStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(TextureStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(Client.binaryArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(PlatformInfoHolder.jingleArchive.checksum * -212693501);
                Client.loginBuffer.writeInt(BufferedSocketStream.cipherKeys.checksum * -212693501);
                Client.loginBuffer.writeInt(GlyphStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(SampleStore.archive.checksum * -212693501);
                Client.loginBuffer.writeInt(Client.patchArchive.checksum * -212693501);
                // Sixteen archive checksums are written above in a fixed order, followed here by
                // the random data bytes.
                Client.loginBuffer.writeBytesFrom(Client.randomData, 0, Client.randomData.length);
                // Everything from payloadStart on is XTEA-enciphered in place with the seeds. A
                // last part shorter than a block stays as it is.
                PacketBuffer block = new PacketBuffer(Arrays.copyOfRange(Client.loginBuffer.data, payloadStart, Client.loginBuffer.offset * 1736753585));
                block.offset = block.data.length * 1303963473;
                block.encryptXtea(seeds);
                // The enciphered bytes go back over the same range. The length does not change, so
                // the current offset and blockStart stay valid.
                System.arraycopy(block.data, 0, Client.loginBuffer.data, payloadStart, block.data.length);
                // The size covers every byte after the placeholder short. Example: with the offset
                // at 303 and blockStart at 3, it writes 300.
                Client.loginBuffer.writeShortBackward(Client.loginBuffer.offset * 1736753585 - blockStart);
                Client.serverConnection.write(Client.loginBuffer.data, 0, Client.loginBuffer.offset * 1736753585);
                // The outgoing cipher must be seeded before the loop adds 50 to each seed. The
                // incoming cipher then uses the raised values, so a seed of 1000 becomes 1050 for
                // reads.
                Client.outBuffer.seedCipher(seeds);

                for(int i = 0; i < 4; ++i) {
                    seeds[i] += 50;
                }

                Client.inBuffer.seedCipher(seeds);
                Client.loginState = -2119701274;
            }

            // Runs only once a response byte is waiting. Each accepted code stores its own next
            // loginState: 21 only in client state 20, 2, and 29. Code 15 in client state 40
            // resumes the session. Any other code is shown and ends the attempt.
            if (Client.loginState * 638704689 == 6 && Client.serverConnection.available() > 0) {
                int response = Client.serverConnection.read();
                if (response == 21 && Client.state * -684224463 == 20) {
                    Client.loginState = -1757156937;
                } else if (response == 2) {
                    Client.loginState = -1032068263;
                } else {
                    if (response == 15 && Client.state * -684224463 == 40) {
                        SessionHandler.resume((short)21061);
                        return;
                    }

                    // Code 23 restarts from step 0 while fewer than one retry has been used;
                    // otherwise it falls through to the error display.
                    if (response == 23 && Client.loginAttempts * -857753919 < 1) {
                        Client.loginAttempts -= 1937123007;
                        Client.loginState = 0;
                    } else {
                        if (response != 29) {
                            CursorDispatch.showLoginResponse(response);
                            return;
                        }

                        Client.loginState = -306979589;
                    }
                }
            }

            if (Client.loginState * 638704689 == 7 && Client.serverConnection.available() > 0) {
                // The retry delay is the received byte plus 3, stored in its scaled form.
                Client.loginRetryDelay = (Client.serverConnection.read() + 3) * -1274447284;
                Client.loginState = -1394612600;
            }

            int hasDeviceToken;
            if (Client.loginState * 638704689 == 8) {
                Client.loginTicks = 0;
                // Each call shows the remaining delay divided by 60 and counts the delay down by
                // one step. Example: a remaining delay of 180 shows 3. When the delay reaches
                // zero, the state goes back to 0 and the login starts over.
                ColorHsl.setClientInfo(LoginText.retryLine1, LoginText.retryLine2, Client.loginRetryDelay * -104756715 / 60 + LoginText.retrySuffix);
                Client.loginRetryDelay -= 265090365;
                if (Client.loginRetryDelay * -104756715 <= 0) {
                    Client.loginState = 0;
                }
            } else {
                // Waits for all 13 fixed bytes: a token flag, 4 token bytes, rights, the flagged
                // byte, 2 index bytes, the members flag, 1 packet id byte and 2 size bytes.
                if (Client.loginState * 638704689 == 9 && Client.serverConnection.available() >= 13) {
                    hasDeviceToken = Client.serverConnection.read() == 1?1:0;
                    // The 4 token bytes are always consumed, even when the flag says no token
                    // follows, which keeps the later reads aligned.
                    Client.serverConnection.readFully(Client.inBuffer.data, 0, 4);
                    Client.inBuffer.offset = 0;
                    int deviceToken = 0;
                    if (hasDeviceToken != 0) {
                        // The token is read big-endian and saved under the username hash, then the
                        // preferences are written out.
                        deviceToken = Client.inBuffer.readUnsignedByte() << 24 | Client.inBuffer.readUnsignedByte() << 16 | Client.inBuffer.readUnsignedByte() << 8 | Client.inBuffer.readUnsignedByte();
                        int usernameHash = NameHasher.hash(NpcSync.username);
                        // Keep at most ten remembered devices, dropping the oldest
                        if (EventPumpThread.preferences.settings.size() >= 10 && !EventPumpThread.preferences.settings.containsKey(usernameHash)) {
                            Iterator iterator = EventPumpThread.preferences.settings.entrySet().iterator();
                            iterator.next();
                            iterator.remove();
                        }

                        EventPumpThread.preferences.settings.put(usernameHash, deviceToken);
                        PreferencesStore.save(-1973222429);
                    }

                    Client.playerRights = Client.serverConnection.read() * 381650523;
                    Client.accountFlagged = Client.serverConnection.read() == 1;
                    Client.localPlayerIndex = Client.serverConnection.read() * -435565545;
                    // The two index bytes combine as high byte times 256 plus low byte, so 1 and
                    // 44 give 300.
                    Client.localPlayerIndex = (Client.localPlayerIndex * -1731449945 << 8) * -435565545;
                    Client.localPlayerIndex += Client.serverConnection.read() * -435565545;
                    Client.membersFlag = Client.serverConnection.read() * -2078755183;
                    Client.serverConnection.readFully(Client.inBuffer.data, 0, 1);
                    Client.inBuffer.offset = 0;
                    Client.packetId = Client.inBuffer.readUnsignedByte() * 426797213;
                    Client.serverConnection.readFully(Client.inBuffer.data, 0, 2);
                    Client.inBuffer.offset = 0;
                    Client.incomingPacketSize = Client.inBuffer.readUnsignedShort() * 20645833;
                    // A members flag of 1 calls "zap" on the applet and anything else calls
                    // "unzap". Errors from either call are ignored.
                    if (Client.membersFlag * -1090925967 == 1) {
                        try {
                            BrowserBridge.call(Client.gameApplet, "zap", 405529889);
                        } catch (Throwable ignored) {
                            ;
                        }
                    } else {
                        try {
                            BrowserBridge.call(Client.gameApplet, "unzap", -1944461525);
                        } catch (Throwable ignored) {
                            ;
                        }
                    }

                    Client.loginState = -669523926;
                }

                // Step 10 is handled in the else branch below; steps 11 and 12 read and show a
                // server message.
                if (Client.loginState * 638704689 != 10) {
                    if (Client.loginState * 638704689 == 11 && Client.serverConnection.available() >= 2) {
                        Client.inBuffer.offset = 0;
                        Client.serverConnection.readFully(Client.inBuffer.data, 0, 2);
                        Client.inBuffer.offset = 0;
                        ConfigCache.loginMessageLength = Client.inBuffer.readUnsignedShort() * -184802271;
                        Client.loginState = 55564748;
                    }

                    // Waits until the whole message announced in step 11 is available, then shows
                    // its three strings and sets game state 10.
                    if (Client.loginState * 638704689 == 12 && Client.serverConnection.available() >= ConfigCache.loginMessageLength * -42180639) {
                        Client.inBuffer.offset = 0;
                        Client.serverConnection.readFully(Client.inBuffer.data, 0, ConfigCache.loginMessageLength * -42180639);
                        Client.inBuffer.offset = 0;
                        ColorHsl.setClientInfo(Client.inBuffer.readString(), Client.inBuffer.readString(), Client.inBuffer.readString());
                        GameFlow.setGameState(10);
                    }

                    // Ticks accumulate on every call outside step 10, including calls spent
                    // waiting for data. Past 2000, the first retry switches to the other port and
                    // restarts; a later timeout shows response -3.
                    Client.loginTicks += 355091295;
                    if (Client.loginTicks * -1088890721 > 2000) {
                        if (Client.loginAttempts * -857753919 < 1) {
                            // The port alternates between the primary and fallback ports, so a
                            // second retry would return to the first port.
                            if (ServerAddress.port * 751829209 == Session.primaryPort * -1805689375) {
                                ServerAddress.port = PortConfig.fallbackPort * 191036863;
                            } else {
                                ServerAddress.port = Session.primaryPort * 471081033;
                            }

                            Client.loginAttempts -= 1937123007;
                            Client.loginState = 0;
                        } else {
                            CursorDispatch.showLoginResponse(-3);
                        }
                    }
                } else if (Client.serverConnection.available() >= Client.incomingPacketSize * 1964753529) {
                    Client.inBuffer.offset = 0;
                    Client.serverConnection.readFully(Client.inBuffer.data, 0, Client.incomingPacketSize * 1964753529);
                    Client.lastClickTime = -2561770266170829527L;
                    Client.mouseIdleCount = -1183622521;
                    ClientState.mouseRecorder.count = 0;
                    Session.active = true;
                    Client.hasFocus = true;
                    Client.lastKeyTime = 1468476784576452353L;
                    InputEvents.queue = new PendingEvents();
                    Client.outBuffer.offset = 0;
                    Client.inBuffer.offset = 0;
                    Client.packetId = -426797213;
                    Client.lastOpcode = 1437130987;
                    Client.secondLastOpcode = 1540362023;
                    Client.thirdLastOpcode = 1844699783;
                    Client.netIdleCycles = 0;
                    Client.idleTimer = 0;
                    Client.systemUpdateTimer = 0;
                    Client.hintArrowType = 0;
                    Client.cursorMode = 0;
                    Client.spellSelected = false;
                    ScreenState.setMode(0, 1190760194);
                    Minimap.reset(-455257838);
                    Client.actionX = 0;
                    Client.destinationVisible = false;
                    Client.cameraMoveState = 0;
                    // Each random camera and minimap offset is centred on zero; for example, the
                    // first one ranges from -50 to 49.
                    Client.cameraOffsetX = ((int)(Math.random() * 100.0D) - 50) * -1699939609;
                    Client.cameraOffsetY = ((int)(Math.random() * 110.0D) - 55) * -799120519;
                    Client.cameraPitchOffset = ((int)(Math.random() * 80.0D) - 40) * 1670501287;
                    Client.minimapAngleOffset = ((int)(Math.random() * 120.0D) - 60) * 1936293557;
                    Client.minimapZoom = ((int)(Math.random() * 30.0D) - 20) * 598826339;
                    Client.cameraYaw = ((int)(Math.random() * 20.0D) - 10 & 2047) * -1768657929;
                    Client.cameraTargetX = 0;
                    Client.lastPlane = -1611844029;
                    Client.cameraTargetY = 0;
                    Client.cameraTargetZ = 0;
                    Client.currentMapState = SpotAnimation.none;
                    Client.previousMapState = SpotAnimation.none;
                    Client.playerCount = 0;
                    Client.npcCount = 0;

                    int index;
                    // Clears all 2048 player slots, including their appearance buffers, and all
                    // 32768 NPC slots before placing a new local player in slot 2047.
                    for(index = 0; index < 2048; ++index) {
                        Client.players[index] = null;
                        Client.playerAppearanceBuffers[index] = null;
                    }

                    for(index = 0; index < 32768; ++index) {
                        Client.npcs[index] = null;
                    }

                    Actor.localPlayer = Client.players[2047] = new Actor();
                    Client.focusedActorIndex = 787648439;
                    Client.projectiles.clear();
                    Client.graphicsObjects.clear();

                    // Clears ground items on all 4 planes across the 104 by 104 tile grid.
                    for(index = 0; index < 4; ++index) {
                        for(int x = 0; x < 104; ++x) {
                            for(int y = 0; y < 104; ++y) {
                                Client.groundItems[index][x][y] = null;
                            }
                        }
                    }

                    Client.pendingSpawns = new LinkedTileList();
                    Client.friendCount = 0;
                    Client.ignoreCount = 0;
                    Client.friendServerStatus = 0;

                    // Only indices for which getKit returns an entry have their client and server
                    // values zeroed.
                    for(index = 0; index < DefinitionLoader.varpCount * -1601269221; ++index) {
                        if (KitDefinition.getKit(index, (byte)-117) != null) {
                            Varps.values[index] = 0;
                            Varps.serverValues[index] = 0;
                        }
                    }

                    for(index = 0; index < Client.interfaceTargets.length; ++index) {
                        Client.interfaceTargets[index] = -1;
                    }

                    Client.maskedSetting = -1834997571;
                    // The root interface is unloaded and each open sub-interface is closed before
                    // both are replaced with empty values.
                    if (Client.rootInterfaceId * 1787246131 != -1) {
                        SlotReleaser.unloadInterface(Client.rootInterfaceId * 1787246131);
                    }

                    for(MapLocationLoader node = (MapLocationLoader)Client.openSubInterfaces.first(); node != null; node = (MapLocationLoader)Client.openSubInterfaces.next()) {
                        ColorHsl.closeSubInterface(node, true, 1345746199);
                    }

                    Client.rootInterfaceId = 1855539973;
                    Client.openSubInterfaces = new LinkedHashTable(8);
                    Client.dialogWidget = null;
                    Client.spellSelected = false;
                    Client.cursorMode = 0;
                    Client.designAppearance.set(null, new int[]{0, 0, 0, 0, 0}, false, -1);

                    for(index = 0; index < 8; ++index) {
                        Client.playerActions[index] = null;
                        Client.playerActionPriorities[index] = false;
                    }

                    ChatHistory.clear();
                    Client.fullRedraw = true;

                    for(index = 0; index < 100; ++index) {
                        Client.rectRedraw[index] = true;
                    }

                    // Queues opcode 141 with the current display mode and canvas size, ahead of
                    // the first packet being handled.
                    Client.outBuffer.writeOpcode(141);
                    Client.outBuffer.writeByte(DisplayMode.current(889111020));
                    Client.outBuffer.writeShort(EntityMover.canvasWidth * 2104430923);
                    Client.outBuffer.writeShort(HuffmanCodec.canvasHeight * -1064642111);
                    Client.selectedWidget = null;
                    MouseHandler.clickCount = 0;
                    AnimationStore.current = null;

                    for(index = 0; index < 8; ++index) {
                        Client.tradeSlots[index] = new SlotEntry();
                    }

                    MapCache.current = null;
                    SceneBuilder.counter = 1338229385;
                    SoundManager.reset(false);
                    PacketHandler.firstPacket();
                    Client.packetId = -426797213;
                }
            }

        } catch (IOException ex) {
            // The same single retry as for a timeout: the first IO failure switches port and
            // restarts from step 0, and a later one shows response -2.
            if (Client.loginAttempts * -857753919 < 1) {
                if (Session.primaryPort * -1805689375 == ServerAddress.port * 751829209) {
                    ServerAddress.port = PortConfig.fallbackPort * 191036863;
                } else {
                    ServerAddress.port = Session.primaryPort * 471081033;
                }

                Client.loginAttempts -= 1937123007;
                Client.loginState = 0;
            } else {
                CursorDispatch.showLoginResponse(-2);
            }
        }
    }
}
