// Stand-in for the app's API server (not served anywhere): the Im area's endpoints. See stubs/server/README.md.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IM: online state, quick replies, talk sync, history messages, read report, recommend list, send.
 * Store: "talks" (talkId, userId = the operator, tenant/lodge fields, state 1 open / 2 ended, lastReadId),
 * "messages" (id, talkId, content, type 1 text / 2 room card / 3 warning / 4 current room, position 1 tenant /
 * 2 operator, time; StubServer.tenantMessage adds tenant ones), "imUserState" (user id -> 0/1), "quickReplies",
 * "imRecommendStores". Seeded by seed-im.json.
 */
public class ImEndpoints {
    /** Messages per sync and per history page (the app's page size). */
    static final int PAGE = 20;

    public static void register(StubServer s) {
        s.on("im/getImUserState", r -> Store.map("state", state(r)));

        s.on("im/setImUserState", r -> {
            long state = r.num("state", -1);
            if (state != 0 && state != 1) throw new ApiError(1001, "参数格式错误state");
            r.store.obj("imUserState").put(String.valueOf(r.user.get("id")), state);
            return Store.map("state", true);
        });

        s.on("im/getQuickReply", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : r.store.list("quickReplies")) {
                if (mine(r, q)) list.add(Store.map("title", q.get("title")));
            }
            return Store.map("list", list);
        });

        // talks of this operator, each with its messages after messageId (the last PAGE of them) and its unread count
        s.on("im/getTalkList", r -> {
            long after = r.num("messageId", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> talk : r.store.list("talks")) {
                if (!mine(r, talk)) continue;
                List<Map<String, Object>> msgs = new ArrayList<>();
                int unread = 0;
                for (Map<String, Object> m : messages(r, talk.get("talkId"))) {
                    long id = ((Number) m.get("id")).longValue();
                    if (id > after) msgs.add(out(m));
                    if (num(m.get("position"), 1) == 1 && id > num(talk.get("lastReadId"), 0)) unread++;
                }
                Map<String, Object> t = Store.map("talkId", talk.get("talkId"), "workStationId", talk.get("workStationId"),
                        "lodgeId", talk.get("lodgeId"), "lodgeunitName", talk.get("lodgeunitName"),
                        "lodgeunitImage", talk.get("lodgeunitImage"), "titleSub", talk.get("titleSub"),
                        "workStationName", talk.get("workStationName"), "tenantHeadImg", talk.get("tenantHeadImg"),
                        "tenantName", talk.get("tenantName"), "channel", talk.get("channel"), "state", talk.get("state"),
                        "unreadCount", unread,
                        "listMessage", msgs.subList(Math.max(0, msgs.size() - PAGE), msgs.size()));
                list.add(t);
            }
            return Store.map("list", list);
        });

        // the PAGE messages before messageId (the oldest one the app holds)
        s.on("im/getHistoryMessages", r -> {
            Map<String, Object> talk = talk(r);
            long before = r.num("messageId", Long.MAX_VALUE);
            List<Map<String, Object>> older = new ArrayList<>();
            for (Map<String, Object> m : messages(r, talk.get("talkId"))) {
                if (((Number) m.get("id")).longValue() < before) older.add(out(m));
            }
            return Store.map("listMessage", older.subList(Math.max(0, older.size() - PAGE), older.size()));
        });

        // read report: tenant messages up to messageId no longer count as unread
        s.on("im/messageReport", r -> {
            Map<String, Object> talk = talk(r);
            long id = r.num("messageId", 0);
            if (id > num(talk.get("lastReadId"), 0)) talk.put("lastReadId", id);
            return Store.map("state", true);
        });

        s.on("im/getIMRecomendList", r -> {
            talk(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> store : r.store.list("imRecommendStores")) {
                if (mine(r, store)) list.add(Store.map("storeTitle", store.get("storeTitle"), "lodge", store.get("lodge")));
            }
            return Store.map("list", list);
        });

        // the operator's message: checked, stored, given an id and the server time
        s.on("im/validateSendMessage", r -> {
            Map<String, Object> talk = talk(r);
            String content = r.need("msgContent");
            long type = r.num("msgType", 0);
            if (type < 1 || type > 4) throw new ApiError(1001, "参数格式错误msgType");
            if (num(talk.get("state"), 1) == 2) throw new ApiError(1007, "会话已结束");
            if (content.length() > 400) throw new ApiError(1001, "消息内容过长");
            long id = r.store.nextId();
            long time = System.currentTimeMillis();
            r.store.list("messages").add(Store.map("id", id, "talkId", talk.get("talkId"), "content", content,
                    "type", type, "position", 2L, "time", time, "userNickName", r.str("userNickName"),
                    "userImage", r.str("userImage"), "lodgeId", r.num("lodgeId", 0), "workId", r.num("workId", 0),
                    "roleType", r.num("roleType", 0)));
            return Store.map("messageId", id, "time", time);
        });
    }

    static long state(Req r) {
        Object v = r.store.obj("imUserState").get(String.valueOf(r.user.get("id")));
        return num(v, 1);
    }

    /** Items with a userId belong to that operator; items without one to everybody. */
    static boolean mine(Req r, Map<String, Object> item) {
        return item.get("userId") == null || String.valueOf(item.get("userId")).equals(String.valueOf(r.user.get("id")));
    }

    /** The talk named by the talkId param; another operator's or an unknown talk is refused. */
    static Map<String, Object> talk(Req r) {
        Map<String, Object> talk = r.store.get("talks", "talkId", r.need("talkId"));
        if (!mine(r, talk)) throw new ApiError(1005, "数据不存在");
        return talk;
    }

    /** The talk's messages by id; a message put in without type, position or time gets text / tenant / now. */
    static List<Map<String, Object>> messages(Req r, Object talkId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : r.store.list("messages")) {
            if (!String.valueOf(m.get("talkId")).equals(String.valueOf(talkId))) continue;
            m.putIfAbsent("type", 1L);
            m.putIfAbsent("position", 1L);
            m.putIfAbsent("time", System.currentTimeMillis());
            list.add(m);
        }
        list.sort((a, b) -> Long.compare(((Number) a.get("id")).longValue(), ((Number) b.get("id")).longValue()));
        return list;
    }

    /** A message as the app reads it (VelvoVanMessage). */
    static Map<String, Object> out(Map<String, Object> m) {
        return Store.map("messageId", m.get("id"), "talkId", m.get("talkId"), "content", m.get("content"),
                "type", m.get("type"), "position", m.get("position"), "time", m.get("time"), "state", 0,
                "userImage", m.get("userImage"), "userNickName", m.get("userNickName"));
    }

    static long num(Object v, long def) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String && !((String) v).isEmpty()) return Long.parseLong((String) v);
        return def;
    }
}
