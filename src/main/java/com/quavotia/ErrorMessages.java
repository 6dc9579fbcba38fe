/*
 * Builds a fixed error catalog in two static maps. The codes map takes a decoded name to an
 * integer code, and the messages map takes each integer code to its decoded text, so a lookup goes
 * from name to code through codes and then from code to text through messages. Both maps are
 * filled once in the static initializer, which the language runs before any constructor, so every
 * instance finds them complete and shares them. Each code placed in codes also has an entry in
 * messages. The codes fall into two blocks, 1280–1311 and 1024–1105.
 */
package com.quavotia;

import java.util.HashMap;

import com.app.core.messages.MessageCatalog;
import lorvolin.StringDecoder;

/**
 * The class declares no instance fields of its own. Its data lives in the static maps, and it
 * plugs into MessageCatalog only through the loader set in the constructor and the two overrides
 * below.
 */
public class ErrorMessages extends MessageCatalog {
    /**
     * This map is keyed by integer code and holds 114 keys once class initialization finishes,
     * with several codes pointing at the same String object. It is public, static and mutable, so
     * a put or remove anywhere changes what every instance and getMessages see.
     */
    public static final HashMap<Integer, String> messages = new HashMap<Integer, String>();
    /**
     * This map runs the other way, from decoded name to code, and its 114 values are all distinct.
     * If two decode calls returned equal strings, HashMap would keep only the later put, so the
     * map would hold fewer entries than there are lines below.
     */
    public static final HashMap<String, Integer> codes = new HashMap<String, Integer>();
    static {
        // In the first block, decoder ids 20640 to 20671 pair with codes 1280 to 1311, with the id
        // and the code each rising by one per line. For example, id 20650 gives the key for code
        // 1290, and 20650 minus 19360 is 1290.
        codes.put(StringDecoder.decode(20640), 1280);
        codes.put(StringDecoder.decode(20641), 1281);
        codes.put(StringDecoder.decode(20642), 1282);
        codes.put(StringDecoder.decode(20643), 1283);
        codes.put(StringDecoder.decode(20644), 1284);
        codes.put(StringDecoder.decode(20645), 1285);
        codes.put(StringDecoder.decode(20646), 1286);
        codes.put(StringDecoder.decode(20647), 1287);
        codes.put(StringDecoder.decode(20648), 1288);
        codes.put(StringDecoder.decode(20649), 1289);
        codes.put(StringDecoder.decode(20650), 1290);
        codes.put(StringDecoder.decode(20651), 1291);
        codes.put(StringDecoder.decode(20652), 1292);
        codes.put(StringDecoder.decode(20653), 1293);
        codes.put(StringDecoder.decode(20654), 1294);
        codes.put(StringDecoder.decode(20655), 1295);
        codes.put(StringDecoder.decode(20656), 1296);
        codes.put(StringDecoder.decode(20657), 1297);
        codes.put(StringDecoder.decode(20658), 1298);
        codes.put(StringDecoder.decode(20659), 1299);
        codes.put(StringDecoder.decode(20660), 1300);
        codes.put(StringDecoder.decode(20661), 1301);
        codes.put(StringDecoder.decode(20662), 1302);
        codes.put(StringDecoder.decode(20663), 1303);
        codes.put(StringDecoder.decode(20664), 1304);
        codes.put(StringDecoder.decode(20665), 1305);
        codes.put(StringDecoder.decode(20666), 1306);
        codes.put(StringDecoder.decode(20667), 1307);
        codes.put(StringDecoder.decode(20668), 1308);
        codes.put(StringDecoder.decode(20669), 1309);
        codes.put(StringDecoder.decode(20670), 1310);
        codes.put(StringDecoder.decode(20671), 1311);
        // The second block restarts at code 1024 while the decoder id keeps counting. Id 20672
        // pairs with 1024 and 20753 with 1105, so here the id minus 19648 equals the code.
        codes.put(StringDecoder.decode(20672), 1024);
        codes.put(StringDecoder.decode(20673), 1025);
        codes.put(StringDecoder.decode(20674), 1026);
        codes.put(StringDecoder.decode(20675), 1027);
        codes.put(StringDecoder.decode(20676), 1028);
        codes.put(StringDecoder.decode(20677), 1029);
        codes.put(StringDecoder.decode(20678), 1030);
        codes.put(StringDecoder.decode(20679), 1031);
        codes.put(StringDecoder.decode(20680), 1032);
        codes.put(StringDecoder.decode(20681), 1033);
        codes.put(StringDecoder.decode(20682), 1034);
        codes.put(StringDecoder.decode(20683), 1035);
        codes.put(StringDecoder.decode(20684), 1036);
        codes.put(StringDecoder.decode(20685), 1037);
        codes.put(StringDecoder.decode(20686), 1038);
        codes.put(StringDecoder.decode(20687), 1039);
        codes.put(StringDecoder.decode(20688), 1040);
        codes.put(StringDecoder.decode(20689), 1041);
        codes.put(StringDecoder.decode(20690), 1042);
        codes.put(StringDecoder.decode(20691), 1043);
        codes.put(StringDecoder.decode(20692), 1044);
        codes.put(StringDecoder.decode(20693), 1045);
        codes.put(StringDecoder.decode(20694), 1046);
        codes.put(StringDecoder.decode(20695), 1047);
        codes.put(StringDecoder.decode(20696), 1048);
        codes.put(StringDecoder.decode(20697), 1049);
        codes.put(StringDecoder.decode(20698), 1050);
        codes.put(StringDecoder.decode(20699), 1051);
        codes.put(StringDecoder.decode(20700), 1052);
        codes.put(StringDecoder.decode(20701), 1053);
        codes.put(StringDecoder.decode(20702), 1054);
        codes.put(StringDecoder.decode(20703), 1055);
        codes.put(StringDecoder.decode(20704), 1056);
        codes.put(StringDecoder.decode(20705), 1057);
        codes.put(StringDecoder.decode(20706), 1058);
        codes.put(StringDecoder.decode(20707), 1059);
        codes.put(StringDecoder.decode(20708), 1060);
        codes.put(StringDecoder.decode(20709), 1061);
        codes.put(StringDecoder.decode(20710), 1062);
        codes.put(StringDecoder.decode(20711), 1063);
        codes.put(StringDecoder.decode(20712), 1064);
        codes.put(StringDecoder.decode(20713), 1065);
        codes.put(StringDecoder.decode(20714), 1066);
        codes.put(StringDecoder.decode(20715), 1067);
        codes.put(StringDecoder.decode(20716), 1068);
        codes.put(StringDecoder.decode(20717), 1069);
        codes.put(StringDecoder.decode(20718), 1070);
        codes.put(StringDecoder.decode(20719), 1071);
        codes.put(StringDecoder.decode(20720), 1072);
        codes.put(StringDecoder.decode(20721), 1073);
        codes.put(StringDecoder.decode(20722), 1074);
        codes.put(StringDecoder.decode(20723), 1075);
        codes.put(StringDecoder.decode(20724), 1076);
        codes.put(StringDecoder.decode(20725), 1077);
        codes.put(StringDecoder.decode(20726), 1078);
        codes.put(StringDecoder.decode(20727), 1079);
        codes.put(StringDecoder.decode(20728), 1080);
        codes.put(StringDecoder.decode(20729), 1081);
        codes.put(StringDecoder.decode(20730), 1082);
        codes.put(StringDecoder.decode(20731), 1083);
        codes.put(StringDecoder.decode(20732), 1084);
        codes.put(StringDecoder.decode(20733), 1085);
        codes.put(StringDecoder.decode(20734), 1086);
        codes.put(StringDecoder.decode(20735), 1087);
        codes.put(StringDecoder.decode(20736), 1088);
        codes.put(StringDecoder.decode(20737), 1089);
        codes.put(StringDecoder.decode(20738), 1090);
        codes.put(StringDecoder.decode(20739), 1091);
        codes.put(StringDecoder.decode(20740), 1092);
        codes.put(StringDecoder.decode(20741), 1093);
        codes.put(StringDecoder.decode(20742), 1094);
        codes.put(StringDecoder.decode(20743), 1095);
        codes.put(StringDecoder.decode(20744), 1096);
        codes.put(StringDecoder.decode(20745), 1097);
        codes.put(StringDecoder.decode(20746), 1098);
        codes.put(StringDecoder.decode(20747), 1099);
        codes.put(StringDecoder.decode(20748), 1100);
        codes.put(StringDecoder.decode(20749), 1101);
        codes.put(StringDecoder.decode(20750), 1102);
        codes.put(StringDecoder.decode(20751), 1103);
        codes.put(StringDecoder.decode(20752), 1104);
        codes.put(StringDecoder.decode(20753), 1105);
        // 部分消息被多个错误码共用
        final String message1280 = StringDecoder.decode(20754);
        // Texts are decoded from id 20754 onward and keyed in the same order as the codes block:
        // first 1280–1311, then 1024–1105. A text held in a final local is decoded once, and that
        // same String is put under every code that reuses it. For example, message1287 ends up
        // under 1287, 1045, 1047 and 1095.
        messages.put(1280, message1280);
        messages.put(1281, StringDecoder.decode(20755));
        final String message1282 = StringDecoder.decode(20756);
        messages.put(1282, message1282);
        final String message1283 = StringDecoder.decode(20757);
        messages.put(1283, message1283);
        messages.put(1284, StringDecoder.decode(20758));
        final String message1285 = StringDecoder.decode(20759);
        messages.put(1285, message1285);
        final String message1286 = StringDecoder.decode(20760);
        messages.put(1286, message1286);
        final String message1287 = StringDecoder.decode(20761);
        messages.put(1287, message1287);
        final String message1288 = StringDecoder.decode(20762);
        messages.put(1288, message1288);
        final String message1289 = StringDecoder.decode(20763);
        messages.put(1289, message1289);
        final String message1290 = StringDecoder.decode(20764);
        messages.put(1290, message1290);
        messages.put(1291, StringDecoder.decode(20765));
        messages.put(1292, StringDecoder.decode(20766));
        messages.put(1293, StringDecoder.decode(20767));
        messages.put(1294, StringDecoder.decode(20768));
        messages.put(1295, StringDecoder.decode(20769));
        messages.put(1296, StringDecoder.decode(20770));
        messages.put(1297, StringDecoder.decode(20771));
        messages.put(1298, StringDecoder.decode(20772));
        messages.put(1299, StringDecoder.decode(20773));
        messages.put(1300, StringDecoder.decode(20774));
        messages.put(1301, StringDecoder.decode(20775));
        messages.put(1302, StringDecoder.decode(20776));
        messages.put(1303, StringDecoder.decode(20777));
        messages.put(1304, StringDecoder.decode(20778));
        messages.put(1305, StringDecoder.decode(20779));
        messages.put(1306, StringDecoder.decode(20780));
        messages.put(1307, StringDecoder.decode(20781));
        messages.put(1308, StringDecoder.decode(20782));
        messages.put(1309, StringDecoder.decode(20783));
        messages.put(1310, StringDecoder.decode(20784));
        messages.put(1311, StringDecoder.decode(20785));
        // Shared entries consume no decoder id, so in this block the ids and codes drift apart.
        // Code 1024 starts at id 20786, but 1037 uses 20798 instead of 20799 because 1036 reused
        // message1280.
        messages.put(1024, StringDecoder.decode(20786));
        messages.put(1025, StringDecoder.decode(20787));
        messages.put(1026, StringDecoder.decode(20788));
        messages.put(1027, StringDecoder.decode(20789));
        messages.put(1028, StringDecoder.decode(20790));
        messages.put(1029, StringDecoder.decode(20791));
        messages.put(1030, StringDecoder.decode(20792));
        messages.put(1031, StringDecoder.decode(20793));
        messages.put(1032, StringDecoder.decode(20794));
        messages.put(1033, StringDecoder.decode(20795));
        messages.put(1034, StringDecoder.decode(20796));
        messages.put(1035, StringDecoder.decode(20797));
        // Reuse means messages.get(1036) == messages.get(1280) holds by reference, not just by
        // equals. The same holds for 1090 below.
        messages.put(1036, message1280);
        messages.put(1037, StringDecoder.decode(20798));
        messages.put(1038, StringDecoder.decode(20799));
        messages.put(1039, StringDecoder.decode(20800));
        messages.put(1040, StringDecoder.decode(20801));
        messages.put(1041, StringDecoder.decode(20802));
        messages.put(1042, StringDecoder.decode(20803));
        messages.put(1043, StringDecoder.decode(20804));
        // Codes 1044 and 1093 both map to the text decoded once for 1285.
        messages.put(1044, message1285);
        messages.put(1045, message1287);
        messages.put(1046, StringDecoder.decode(20805));
        messages.put(1047, message1287);
        messages.put(1048, StringDecoder.decode(20806));
        messages.put(1049, StringDecoder.decode(20807));
        // Codes 1050 and 1097 both reuse message1290, the text decoded for 1290.
        messages.put(1050, message1290);
        messages.put(1051, StringDecoder.decode(20808));
        messages.put(1052, StringDecoder.decode(20809));
        messages.put(1053, StringDecoder.decode(20810));
        messages.put(1054, StringDecoder.decode(20811));
        messages.put(1055, StringDecoder.decode(20812));
        messages.put(1056, StringDecoder.decode(20813));
        messages.put(1057, StringDecoder.decode(20814));
        messages.put(1058, StringDecoder.decode(20815));
        messages.put(1059, StringDecoder.decode(20816));
        messages.put(1060, StringDecoder.decode(20817));
        messages.put(1061, StringDecoder.decode(20818));
        messages.put(1062, StringDecoder.decode(20819));
        messages.put(1063, StringDecoder.decode(20820));
        messages.put(1064, StringDecoder.decode(20821));
        messages.put(1065, StringDecoder.decode(20822));
        messages.put(1066, StringDecoder.decode(20823));
        messages.put(1067, StringDecoder.decode(20824));
        messages.put(1068, StringDecoder.decode(20825));
        messages.put(1069, StringDecoder.decode(20826));
        messages.put(1070, StringDecoder.decode(20827));
        messages.put(1071, StringDecoder.decode(20828));
        messages.put(1072, StringDecoder.decode(20829));
        messages.put(1073, StringDecoder.decode(20830));
        messages.put(1074, StringDecoder.decode(20831));
        messages.put(1075, StringDecoder.decode(20832));
        messages.put(1076, StringDecoder.decode(20833));
        messages.put(1077, StringDecoder.decode(20834));
        messages.put(1078, StringDecoder.decode(20835));
        messages.put(1079, StringDecoder.decode(20836));
        // Codes 1080 and 1100 reuse message1289, so changing the decoder id behind 1289 changes
        // all three entries at once.
        messages.put(1080, message1289);
        messages.put(1081, StringDecoder.decode(20837));
        messages.put(1082, StringDecoder.decode(20838));
        messages.put(1083, StringDecoder.decode(20839));
        messages.put(1084, StringDecoder.decode(20840));
        messages.put(1085, StringDecoder.decode(20841));
        messages.put(1086, StringDecoder.decode(20842));
        messages.put(1087, StringDecoder.decode(20843));
        messages.put(1088, StringDecoder.decode(20844));
        messages.put(1089, StringDecoder.decode(20845));
        messages.put(1090, message1280);
        messages.put(1091, StringDecoder.decode(20846));
        messages.put(1092, StringDecoder.decode(20847));
        messages.put(1093, message1285);
        messages.put(1094, StringDecoder.decode(20848));
        messages.put(1095, message1287);
        messages.put(1096, StringDecoder.decode(20849));
        messages.put(1097, message1290);
        messages.put(1098, StringDecoder.decode(20850));
        messages.put(1099, StringDecoder.decode(20851));
        messages.put(1100, message1289);
        messages.put(1101, StringDecoder.decode(20852));
        messages.put(1102, StringDecoder.decode(20853));
        messages.put(1103, StringDecoder.decode(20854));
        messages.put(1104, StringDecoder.decode(20855));
        // This is the last entry in either block, using decoder id 20856. getName uses the next
        // id, 20857.
        messages.put(1105, StringDecoder.decode(20856));
    }

    /**
     * This constructor runs only after the static block has filled both maps, so the MessageLoader
     * built here from this instance never sees them partly filled. Each call creates a new loader,
     * so no two catalogs share one.
     */
    public ErrorMessages() {
        setLoader(new MessageLoader(this));
    }

    /**
     * Decodes id 20857 again on every call rather than storing the result, so repeated calls
     * return equal strings but not necessarily the same object.
     */
    @Override
    public String getName() {
        return StringDecoder.decode(20857);
    }

	/**
	 * Returns the static map itself, not a copy, so every instance yields the same object. A
	 * caller that changes it changes the catalog for all instances.
	 */
	@Override
	public HashMap<Integer, String> getMessages() {
		return messages;
	}

}
