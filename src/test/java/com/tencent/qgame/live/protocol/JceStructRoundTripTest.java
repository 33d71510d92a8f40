/*
 * Checks the JCE structs by reflection. filled builds each listed class with a distinct sample in
 * every public instance field, nested structs, lists and maps included. The struct is serialized
 * and read into a fresh instance, and assertSame compares the two field by field with a path for
 * failure messages. The test also checks three decoding rules. An empty stream leaves optional
 * fields at their defaults. A struct with a required tag rejects empty input with
 * JceDecodeException. A reader whose fields cover only the early tags takes those values by tag.
 */
package com.tencent.qgame.live.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartReq;
import com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartRsp;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceStructRoundTripTest {
	/**
	 * Classes are loaded by name so one loop covers them all, and each needs a public no-argument
	 * constructor.
	 */
	private static final String[] STRUCTS = {
			"LANRITIX.SdkConnMgrInfo", "LANRITIX.WnsCloudCmdGetB2Rsp", "LANRITIX.WnsCloudCmdGetWidReq", "LANRITIX.WnsCloudCmdGetWidRsp",
			"LANRITIX.WnsCloudCmdTestReq", "LANRITIX.WnsCloudCmdTestRsp", "LANRITIX.WnsCmdGetTestSpeedIpListReq", "LANRITIX.WnsCmdHandShakeReq",
			"com.tencent.qgame.live.protocol.QGameAnchorGame.SBindGameReq", "com.tencent.qgame.live.protocol.QGameAnchorGame.SBindGameRsp",
			"com.tencent.qgame.live.protocol.QGameAnchorGame.SChangeBindInfoReq", "com.tencent.qgame.live.protocol.QGameAnchorGame.SChangeBindInfoRsp",
			"com.tencent.qgame.live.protocol.QGameAnchorGame.SGameBindInfo", "com.tencent.qgame.live.protocol.QGameAnchorGame.SGetBindInfoReq",
			"com.tencent.qgame.live.protocol.QGameAnchorGame.SGetBindInfoRsp", "com.tencent.qgame.live.protocol.QGameLiveUtility.SCheckIllegalProcessReq",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SCheckIllegalProcessRsp", "com.tencent.qgame.live.protocol.QGameLiveUtility.SGameInfo",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SGetBarrageConfReq", "com.tencent.qgame.live.protocol.QGameLiveUtility.SGetBarrageConfRsp",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SGetGameListReq", "com.tencent.qgame.live.protocol.QGameLiveUtility.SGetGameListRsp",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartReq", "com.tencent.qgame.live.protocol.QGameLiveUtility.SLiveStartRsp",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SReportReq", "com.tencent.qgame.live.protocol.QGameLiveUtility.SUpdateLiveInfoReq",
			"com.tencent.qgame.live.protocol.QGameLiveUtility.SUpdateLiveInfoRsp" };

	/**
	 * Makes each sample distinct, so a value read into the wrong field shows up as a mismatch.
	 * JUnit builds a new instance per test, so it starts at 1 each time.
	 */
	private int counter = 1;

	private Object sample(Type type, String name) throws Exception {
		// A parameterized type is reduced to its raw class for the checks below, while the full
		// type is kept for element types.
		Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
		// Every call, recursive ones included, takes the next number. A String field named pid
		// drawn as the third sample becomes pid值3.
		int n = counter++;
		if (raw == String.class) {
			return name + "值" + n;
		} else if (raw == int.class) {
			return 100000 + n;
		} else if (raw == long.class) {
			// The value lies above the int range, so a long cut to 32 bits would fail the
			// comparison.
			return (1L << 40) + n;
		} else if (raw == byte.class) {
			return (byte) n;
		} else if (raw == short.class) {
			// 300 plus n lies above the byte range, so a short narrowed to a byte would be caught.
			return (short) (300 + n);
		} else if (raw == boolean.class) {
			// Booleans are always true, because false equals the field default and a lost value
			// would go unnoticed.
			return true;
		} else if (raw == byte[].class) {
			return new byte[] { 1, 2, (byte) n };
		} else if (List.class.isAssignableFrom(raw)) {
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			// Each list gets two elements, each a fresh sample of the element type.
			return new ArrayList<Object>(Arrays.asList(sample(element, name), sample(element, name)));
		} else if (Map.class.isAssignableFrom(raw)) {
			Type[] kv = ((ParameterizedType) type).getActualTypeArguments();
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put(sample(kv[0], name), sample(kv[1], name));
			return map;
		} else if (JceStruct.class.isAssignableFrom(raw)) {
			return filled(raw);
		}
		// Any other field type fails the test and names the type.
		throw new AssertionError("no sample for " + type);
	}

	private JceStruct filled(Class<?> cls) throws Exception {
		JceStruct struct = (JceStruct) cls.getDeclaredConstructor().newInstance();
		for (Field f : cls.getFields()) {
			// Static fields are skipped and not compared.
			if (!Modifier.isStatic(f.getModifiers())) {
				f.set(struct, sample(f.getGenericType(), f.getName()));
			}
		}
		return struct;
	}

	private static void assertSame(String path, Object expected, Object actual) throws Exception {
		// Structs are compared by class and then by each public instance field. Lists compare by
		// size and then by element, maps by key set and then by value, and other values by equals.
		if (expected instanceof JceStruct) {
			assertEquals(path, expected.getClass(), actual.getClass());
			for (Field f : expected.getClass().getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					assertSame(path + "." + f.getName(), f.get(expected), f.get(actual));
				}
			}
		} else if (expected instanceof List) {
			assertEquals(path, ((List<?>) expected).size(), ((List<?>) actual).size());
			for (int i = 0; i < ((List<?>) expected).size(); i++) {
				assertSame(path + "[" + i + "]", ((List<?>) expected).get(i), ((List<?>) actual).get(i));
			}
		} else if (expected instanceof Map) {
			assertEquals(path, ((Map<?, ?>) expected).keySet(), ((Map<?, ?>) actual).keySet());
			for (Object key : ((Map<?, ?>) expected).keySet()) {
				assertSame(path + "{" + key + "}", ((Map<?, ?>) expected).get(key), ((Map<?, ?>) actual).get(key));
			}
		} else if (expected instanceof byte[]) {
			// Arrays are compared through Arrays.toString because equals on arrays compares
			// identity, not content.
			assertEquals(path, Arrays.toString((byte[]) expected), Arrays.toString((byte[]) actual));
		} else {
			assertEquals(path, expected, actual);
		}
	}

	@Test
	public void everyStructRoundTripsAndRequiredTagsAreEnforced() throws Exception {
		for (String name : STRUCTS) {
			JceStruct original = filled(Class.forName(name));
			JceStruct copy = (JceStruct) Class.forName(name).getDeclaredConstructor().newInstance();
			// toByteArray followed by readFrom on a new instance is the round trip under test.
			copy.readFrom(new JceInputStream(original.toByteArray()));
			assertSame(name, original, copy);
		}
		// optional fields that are absent keep their defaults; a missing required one is an error
		SLiveStartRsp empty = new SLiveStartRsp();
		empty.readFrom(new JceInputStream(new byte[0]));
		assertNull(empty.share_title);
		try {
			Class.forName("LANRITIX.WnsCmdGetTestSpeedIpListReq").asSubclass(JceStruct.class).getDeclaredConstructor().newInstance()
					.readFrom(new JceInputStream(new byte[0]));
			fail("required tag accepted");
		} catch (JceDecodeException expected) {
		}
		// a reader that knows only tags 0-2 takes them and leaves the later ones
		SLiveStartReq req = (SLiveStartReq) filled(SLiveStartReq.class);
		SLiveStartRsp other = new SLiveStartRsp();
		other.readFrom(new JceInputStream(req.toByteArray()));
		assertEquals(req.pid, other.share_title);
		assertEquals(req.push_url, other.target_url);
	}
}
