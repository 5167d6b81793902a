package unnamed;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

public class ClientAssets {
  protected static Font font;

  static boolean initialized = false;

  static Hashtable cache = new Hashtable(16);
  static byte[][] fileData;
  static File cacheFile;

  static boolean loadWorldList() {
    try {
      if (SampleQueueThread.soundSource == null) {
        SampleQueueThread.soundSource = new ResourceReader(EntityCache.cacheHolder, new URL(LoadingBar.worldListUrl));
        return false;
      }

      byte[] data = SampleQueueThread.soundSource.readResponse();
      if (data == null) {
        return false;
      }

      PacketBuffer buffer = new PacketBuffer(data);
      PartyState.count = buffer.readUnsignedShort() * 1895949711;
      PacketDispatcher.worlds = new PartyState[PartyState.count * 1121294703];

      int index;
      for (index = 0; index < PartyState.count * 1121294703; ++index) {
        PartyState entry = PacketDispatcher.worlds[index] = new PartyState();
        entry.amount = buffer.readUnsignedShort() * -469751453;
        entry.flagBits = buffer.readInt() * 1718530509;
        entry.name = buffer.readString();
        entry.label = buffer.readString();
        entry.spriteIndex = buffer.readUnsignedByte() * 1614881501;
        entry.population = buffer.readShort() * -2010623293;
        entry.index = index * -1258830737;
      }

      PartyState.sortEntries(PacketDispatcher.worlds, 0, PacketDispatcher.worlds.length - 1, PartyState.modes, PartyState.levels);
      SampleQueueThread.soundSource = null;
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      SampleQueueThread.soundSource = null;
      return false;
    }
  }

  static final void updateFlames(int step, int dummy) {
    int height = 256;
    NpcSync.size += step * 481926528;
    if (NpcSync.size * 348057075 > SoundPlayer.noise.length) {
      NpcSync.size -= SoundPlayer.noise.length * -1472629957;
      int soundIndex = (int)(Math.random() * 12.0);
      if (!GameState.paused) {
        ClientUpdater.buildFlameNoise(SceneObjectDef.models[soundIndex]);
      }
    }

    int pos = 0;
    int srcOffset = step * 128;
    int scrollLength = (height - step) * 128;

    int i;
    for(i = 0; i < scrollLength; ++i) {
      int value = EntryHistory.tileFlags[pos + srcOffset] - SoundPlayer.noise[pos + NpcSync.size * 348057075 & SoundPlayer.noise.length - 1] * step / 6;
      if (value < 0) {
        value = 0;
      }

      EntryHistory.tileFlags[pos++] = value;
    }

    for(i = height - step; i < height; ++i) {
      int rowOffset = i * 128;

      for(int column = 0; column < 128; ++column) {
        if ((int)(Math.random() * 100.0) < 50 && column > 10 && column < 118) {
          EntryHistory.tileFlags[column + rowOffset] = 255;
        } else {
          EntryHistory.tileFlags[column + rowOffset] = 0;
        }
      }
    }

    if (NpcSync.counter * 948700643 > 0) {
      NpcSync.counter -= step * 961388332;
    }

    if (NpcSync.offset * -476800185 > 0) {
      NpcSync.offset -= step * -1058375204;
    }

    if (NpcSync.counter * 948700643 == 0 && NpcSync.offset * -476800185 == 0) {
      i = (int)(Math.random() * (2000 / step));
      if (i == 0) {
        NpcSync.counter = 1302277120;
      }

      if (i == 1) {
        NpcSync.offset = -361112576;
      }
    }

    for(i = 0; i < height - step; ++i) {
      NpcSync.crcTable[i] = NpcSync.crcTable[step + i];
    }

    for(i = height - step; i < height; ++i) {
      NpcSync.crcTable[i] = (int)(Math.sin(NpcSync.mark * -133635249 / 14.0) * 16.0 + Math.sin(NpcSync.mark * -133635249 / 15.0) * 14.0 + Math.sin(NpcSync.mark * -133635249 / 16.0) * 12.0);
      NpcSync.mark += 1705399215;
    }

    NpcSync.limit += step * -903418597;
    i = ((Client.loopCycle * 1026470457 & 1) + step) / 2;
    int y;
    int j;
    int x;
    if (i > 0) {
      for(j = 0; j < NpcSync.limit * -1921483924; ++j) {
        x = (int)(Math.random() * 124.0) + 2;
        y = (int)(Math.random() * 128.0) + 128;
        EntryHistory.tileFlags[x + (y << 7)] = 192;
      }

      NpcSync.limit = 0;

      int sum;
      int outer;
      int inner;
      int ahead;
      int behind;
      // horizontal box blur pass
      for(j = 0; j < height; ++j) {
        sum = 0;
        outer = j * 128;

        for(inner = -i; inner < 128; ++inner) {
          ahead = inner + i;
          if (ahead < 128) {
            sum += EntryHistory.tileFlags[ahead + outer];
          }

          behind = inner - (1 + i);
          if (behind >= 0) {
            sum -= EntryHistory.tileFlags[behind + outer];
          }

          if (inner >= 0) {
            Projectile.blurBuffer[inner + outer] = sum / (i * 2 + 1);
          }
        }
      }

      // vertical box blur pass
      for(j = 0; j < 128; ++j) {
        sum = 0;

        for(outer = -i; outer < height; ++outer) {
          inner = outer * 128;
          ahead = outer + i;
          if (ahead < height) {
            sum += Projectile.blurBuffer[inner + j + i * 128];
          }

          behind = outer - (1 + i);
          if (behind >= 0) {
            sum -= Projectile.blurBuffer[inner + j - (1 + i) * 128];
          }

          if (outer >= 0) {
            EntryHistory.tileFlags[inner + j] = sum / (i * 2 + 1);
          }
        }
      }
    }
  }
}
