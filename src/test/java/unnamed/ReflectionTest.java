package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.zip.CRC32;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A reflection check from the stand-in is answered with its CRC; each result and error code. */
class ReflectionTest {

	static int probe = 11;
	static String text = "text";
	int instance;

	/** Deserialized as a call argument; mode 1 throws a RuntimeException, 2 an Error from readObject. */
	static class Probe implements Serializable {
		private static final long serialVersionUID = 1L;
		static int mode;

		private void readObject(java.io.ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			if (mode == 1) {
				throw new IllegalStateException();
			} else if (mode == 2) {
				throw new AssertionError();
			}
		}
	}

	static class BadInit {
		static int value = Integer.parseInt("x");
	}

	@AfterAll
	static void title() {
		InGame.leave();
	}

	@Test
	void checkFromTheStandInIsAnsweredWithItsCrc() throws Exception {
		InGame.enter("player");
		InGame.say("::reflect");
		String reply = InGame.await("reflection-reply");
		assertTrue(reply.contains("id ok") && reply.endsWith("crc ok"), reply);
		assertTrue(reply.contains("java.lang.Math.abs 5") && reply.contains("unnamed.NoSuchClass.field error -1"), reply);
	}

	/** Parameter types then the return type (an Object, so it stays one vararg). */
	static Object sig(String... types) {
		return types;
	}

	static byte[] serialized(Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		return bytes.toByteArray();
	}

	/** One check of one item: kind, class, member, [int], [params, return type], [arguments]. */
	static PacketBuffer answer(int kind, String owner, String member, Object... extra) {
		PacketBuffer in = new PacketBuffer(5000);
		in.writeInt(1234);
		in.writeByte(1);
		in.writeByte(kind);
		in.writeString(owner);
		in.writeString(member);
		if (kind == 1) {
			in.writeInt((Integer) extra[0]);
		} else if (kind >= 3) {
			String[] types = (String[]) extra[0];
			in.writeByte(types.length - 1);
			for (String type : types) {
				in.writeString(type);
			}
			for (int i = 1; i < extra.length; ++i) {
				byte[] argument = (byte[]) extra[i];
				in.writeInt(argument.length);
				in.writeBytesFrom(argument, 0, argument.length);
			}
		}
		in.offset = 0;
		PacketHandler.reflectionCheck(in, 0);
		PacketBuffer out = new PacketBuffer(5000);
		FrameSmoother.writeReflectionResults(out, 0);
		int end = out.offset * 1736753585;
		CRC32 crc = new CRC32();
		crc.update(out.data, 0, end - 4);
		out.offset = 0;
		assertEquals(1234, out.readInt());
		out.offset = (end - 4) * 1303963473;
		assertEquals((int) crc.getValue(), out.readInt());
		out.offset = 4 * 1303963473;
		return out;
	}

	static int code(int kind, String owner, String member, Object... extra) {
		return answer(kind, owner, member, extra).readByte();
	}

	@Test
	void resultsAndErrorCodes() throws Exception {
		PacketBuffer out = answer(0, "unnamed.ReflectionTest", "probe");
		assertEquals(0, out.readByte());
		assertEquals(11, out.readInt());
		assertEquals(0, code(1, "unnamed.ReflectionTest", "probe", 42));
		assertEquals(42, probe);
		out = answer(2, "unnamed.ReflectionTest", "text");
		assertEquals(0, out.readByte());
		assertEquals(Modifier.STATIC, out.readInt());
		out = answer(4, "java.lang.Math", "abs", sig("I", "I"));
		assertEquals(0, out.readByte());
		assertEquals(Modifier.PUBLIC | Modifier.STATIC, out.readInt());
		out = answer(3, "java.lang.Math", "abs", sig("J", "J"), serialized(-7L));
		assertEquals(1, out.readByte());
		assertEquals(7L, out.readLong());
		out = answer(3, "java.lang.String", "valueOf", sig("I", "java.lang.String"), serialized(8));
		assertEquals(2, out.readByte());
		assertEquals("8", out.readString());
		assertEquals(0, code(3, "java.lang.System", "getProperty", sig("java.lang.String", "java.lang.String"), serialized("no.such.property")));
		assertEquals(4, code(3, "java.lang.Thread", "currentThread", sig("java.lang.Thread")));

		// Errors of the request: class, member, the class's initializer.
		assertEquals(-1, code(0, "unnamed.NoSuchClass", "probe"));
		assertEquals(-4, code(0, "unnamed.ReflectionTest", "noSuchField"));
		assertEquals(-4, code(4, "java.lang.Math", "abs", sig("I", "J")));
		assertEquals(-5, code(0, "unnamed.ReflectionTest$BadInit", "value"));

		// Errors of the answer.
		byte[] probe = serialized(new Probe());
		String name = new String(probe, "ISO-8859-1");
		byte[] renamed = name.replace("$Probe", "$Prxbe").getBytes("ISO-8859-1");
		assertEquals(-10, code(3, "java.lang.String", "valueOf", sig("java.lang.Object", "java.lang.String"), renamed));
		byte[] otherVersion = probe.clone();
		int uid = name.indexOf("$Probe") + 6;
		otherVersion[uid + 7] = 2;
		assertEquals(-11, code(3, "java.lang.String", "valueOf", sig("java.lang.Object", "java.lang.String"), otherVersion));
		assertEquals(-12, code(3, "java.lang.Math", "abs", sig("I", "I"), new byte[] {1, 2, 3, 4}));
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ObjectOutputStream raw = new ObjectOutputStream(data)) {
			raw.writeInt(5);
		}
		assertEquals(-13, code(3, "java.lang.Math", "abs", sig("I", "I"), data.toByteArray()));
		assertEquals(-14, code(1, "unnamed.PacketHandler", "REBUILD", 1));
		assertEquals(-15, code(0, "unnamed.ReflectionTest", "text"));
		assertEquals(-16, code(3, "java.lang.Integer", "parseInt", sig("java.lang.String", "I"), serialized("x")));
		assertEquals(-18, code(3, "java.lang.Math", "abs", sig("I", "I"), java.util.Arrays.copyOf(serialized(1), 4)));
		assertEquals(-19, code(0, "unnamed.ReflectionTest", "instance"));
		Probe.mode = 1;
		assertEquals(-20, code(3, "java.lang.String", "valueOf", sig("java.lang.Object", "java.lang.String"), probe));
		Probe.mode = 2;
		assertEquals(-21, code(3, "java.lang.String", "valueOf", sig("java.lang.Object", "java.lang.String"), probe));
	}
}
