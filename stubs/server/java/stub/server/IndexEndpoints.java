// Stand-in for the app's API server (not served anywhere): the Index area's endpoints. See stubs/server/README.md.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Index tab (room status): the room calendar (houses x days), set bookable / close days, house detail, lock password,
 * ammeter switch, the house's current state and preset closures.
 * Store (seed-index.json): "houses" (one grid row each), "roomStates" (explicitly set cells: houseId, date or day offset,
 * state 1 bookable / 2 not bookable / 3 sold, orderId, source, tenant, checkInTime/checkOutTime or checkInDay/checkOutDay),
 * "preTimelyStates" (preset closures: timelyStateId, houseId, startTime/endTime or startDay/endDay, reason).
 * A day without a set cell is bookable, or not bookable while the house's current closure or a preset closure covers it.
 * Orders made elsewhere mark their days sold with markSold(..).
 */
@SuppressWarnings("unchecked")
public class IndexEndpoints {
    static final long DAY = 24L * 60 * 60 * 1000;
    /** The calendar shows 15 days before today to 44 days after. */
    static final int DAYS_BEFORE = 15, DAYS = 60;

    public static void register(StubServer s) {
        s.on("stage/getRoomCalendar", r -> {
            List<Map<String, Object>> houses = r.store.list("houses");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> h : Store.page(houses, (int) r.num("pageNo", 1), (int) r.num("pageSize", 30))) {
                list.add(row(r.store, h, 0, Long.MAX_VALUE));
            }
            return Store.map("total", houses.size(), "list", list);
        });

        s.on("stage/refreshRoomCalendar", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            long end = r.num("endDate", 0);
            return Store.map("list", one(row(r.store, h, r.num("startDate", 0), end > 0 ? end : Long.MAX_VALUE)));
        });

        // list = {"rate":[{rateType, houseId, lodgeunitId, date, reason}]}; rate may come as an array or as its JSON text
        s.on("stage/closeRateState", r -> {
            JsonObject list = new JsonParser().parse(r.need("list")).getAsJsonObject();
            JsonElement rate = list.get("rate");
            if (rate != null && rate.isJsonPrimitive()) rate = new JsonParser().parse(rate.getAsString());
            if (rate == null || !rate.isJsonArray() || rate.getAsJsonArray().size() == 0) throw new ApiError(1001, "请选择日期");
            JsonArray items = rate.getAsJsonArray();
            List<Map<String, Object>> changed = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                long houseId = o.get("houseId").getAsLong(), date = o.get("date").getAsLong();
                int rateType = o.get("rateType").getAsInt();
                String reason = o.has("reason") ? o.get("reason").getAsString() : "";
                if (rateType != 1 && rateType != 2) throw new ApiError(1001, "房态类型错误");
                if (rateType == 2 && reason.trim().isEmpty()) throw new ApiError(1001, "请填写关房原因");
                Map<String, Object> house = r.store.get("houses", "houseId", houseId);
                if ((int) cell(r.store, house, date).get("state") == 3) throw new ApiError(1007, "已售出的日期不能修改房态");
            }
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> house = r.store.get("houses", "houseId", o.get("houseId").getAsLong());
                long date = o.get("date").getAsLong();
                Map<String, Object> set = setCell(r.store, house, date);
                set.put("state", (long) o.get("rateType").getAsInt());
                set.put("reason", o.has("reason") ? o.get("reason").getAsString() : "");
                changed.add(cell(r.store, house, date));
            }
            return Store.map("list", one(Store.map("stock", changed)));
        });

        s.on("stage/getHouseDetail", r -> detail(r.store, r.store.get("houses", "houseId", r.need("houseId"))));

        s.on("stage/submitApplyReason", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            r.need("reason");
            if (h.get("lockNo") == null || !String.valueOf(h.get("lockNo")).equals(r.str("lockNo"))) {
                throw new ApiError(1001, "门锁编号错误");
            }
            long now = System.currentTimeMillis();
            h.put("lockPassword", String.format("%06d", new Random().nextInt(1000000)));
            h.put("effectiveTime", String.valueOf(now));
            h.put("ineffectiveTime", String.valueOf(now + DAY));
            return Store.map("result", true);
        });

        // the ammeter of a house, or one in "ammeters" (deviceId, ammeterState, onlineState) seeded by another area
        s.on("stage/switchAmmeter", r -> {
            String deviceId = r.need("deviceId");
            long op = r.num("operationType", -1);
            if (op != 0 && op != 1) throw new ApiError(1001, "参数格式错误operationType");
            Map<String, Object> h = r.store.find("houses", "ammeterId", deviceId);
            if (h != null) {
                if (num(h.get("ammeterOnlineState")) == 1) throw new ApiError(1008, "设备已离线，无法进行操作");
                h.put("switchState", op);
                h.put("ammeterStateContent", op == 1 ? "通电" : "断电");
            } else {
                Map<String, Object> a = r.store.get("ammeters", "deviceId", deviceId);
                if (num(a.get("onlineState")) == 1) throw new ApiError(1008, "设备已离线，无法进行操作");
                a.put("ammeterState", op);
            }
            return Store.map("state", true);
        });

        // 1 closed (end time at least 10 minutes ahead, reason), 2 dirty, 3 occupied, 4 clean
        s.on("stage/updateTimelyState", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            long state = r.num("timelyState", 0);
            if (state < 1 || state > 4) throw new ApiError(1001, "房屋状态错误");
            if (state == 1) {
                long now = System.currentTimeMillis(), end = r.num("endTime", 0);
                if (end / 1000 - now / 1000 < 10 * 60 - 60) throw new ApiError(1001, "封房结束时间必须晚于当前时间10分钟");
                Map<String, Object> record = (Map<String, Object>) h.get("houseTimelyStateRecord");
                long id = record != null && r.num("timelyStateId", 0) == num(record.get("timelyStateId"))
                        ? num(record.get("timelyStateId")) : r.store.nextId();
                h.put("houseTimelyStateRecord", Store.map("timelyStateId", id,
                        "startTime", record != null && id == num(record.get("timelyStateId")) ? record.get("startTime") : now,
                        "endTime", end, "reason", r.need("reason")));
            } else {
                h.remove("houseTimelyStateRecord");
            }
            h.put("houseTimelyState", state);
            return Store.map("result", true);
        });

        s.on("stage/getPreTimelyStateList", r -> {
            long houseId = num(r.store.get("houses", "houseId", r.need("houseId")).get("houseId"));
            return Store.map("preTimelyStateList", closures(r.store, houseId));
        });

        s.on("stage/addPreTimelyState", r -> {
            long houseId = num(r.store.get("houses", "houseId", r.need("houseId")).get("houseId"));
            Map<String, Object> c = Store.map("timelyStateId", r.store.nextId(), "houseId", houseId);
            fillClosure(r, c);
            r.store.list("preTimelyStates").add(c);
            return Store.map("result", true);
        });

        s.on("stage/updatePreTimelyState", r -> {
            closures(r.store, 0);
            Map<String, Object> c = r.store.get("preTimelyStates", "timelyStateId", r.need("timelyStateId"));
            fillClosure(r, c);
            return Store.map("result", true);
        });

        s.on("stage/deletePreTimelyState", r -> {
            Map<String, Object> c = r.store.get("preTimelyStates", "timelyStateId", r.need("timelyStateId"));
            r.store.list("preTimelyStates").remove(c);
            return Store.map("result", true);
        });
    }

    /** Marks the nights checkIn..checkOut (departure day excluded) of a house sold for an order. */
    public static void markSold(Store st, long houseId, long checkIn, long checkOut, long orderId, String source, String tenant) {
        Map<String, Object> house = st.get("houses", "houseId", houseId);
        long first = day(checkIn), last = Math.max(first, day(checkOut) - DAY);
        for (long d = first; d <= last; d += DAY) {
            Map<String, Object> set = setCell(st, house, d);
            set.put("state", 3L);
            set.put("orderId", orderId);
            set.put("source", source);
            set.put("tenant", tenant);
            set.put("checkInTime", first);
            set.put("checkOutTime", last);
        }
    }

    /** Local midnight of the day holding millis. */
    static long day(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    static List<Object> one(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    /** YJRoomCalendarInfo: names, lock text, house state and the cells from..to. */
    static Map<String, Object> row(Store st, Map<String, Object> h, long from, long to) {
        List<Map<String, Object>> stock = new ArrayList<>();
        long start = today() - DAYS_BEFORE * DAY;
        for (int i = 0; i < DAYS; i++) {
            long d = start + i * DAY;
            if (d >= day(from) && d <= to) stock.add(cell(st, h, d));
        }
        return Store.map("lodgeunitName", h.get("lodgeunitName"), "houseName", h.get("houseName"),
                "lockStateContent", h.get("lockStateContent"), "houseTimelyState", num(h.get("houseTimelyState")), "stock", stock);
    }

    /** YJCalendarCellInfo of a house on a day. */
    static Map<String, Object> cell(Store st, Map<String, Object> h, long date) {
        long houseId = num(h.get("houseId"));
        Map<String, Object> c = Store.map("date", date, "houseId", houseId, "lodgeunitId", num(h.get("lodgeunitId")),
                "state", 1, "today", date == today());
        Map<String, Object> set = findCell(st, houseId, date);
        if (set != null) {
            c.put("state", (int) num(set.get("state")));
            for (String k : new String[]{"orderId", "source", "tenant", "checkInTime", "checkOutTime"}) {
                if (set.get(k) != null) c.put(k, set.get(k));
            }
        } else if (closed(st, h, date)) {
            c.put("state", 2);
        }
        return c;
    }

    /** The house's current closure or a preset closure covers part of the day. */
    static boolean closed(Store st, Map<String, Object> h, long date) {
        Map<String, Object> record = (Map<String, Object>) h.get("houseTimelyStateRecord");
        if (num(h.get("houseTimelyState")) == 1 && record != null
                && num(record.get("startTime")) < date + DAY && num(record.get("endTime")) > date) return true;
        for (Map<String, Object> c : closures(st, num(h.get("houseId")))) {
            if (num(c.get("startTime")) < date + DAY && num(c.get("endTime")) > date) return true;
        }
        return false;
    }

    static Map<String, Object> findCell(Store st, long houseId, long date) {
        for (Map<String, Object> m : st.list("roomStates")) {
            if (m.containsKey("day")) {
                // seeded with day offsets from today
                long t = today();
                m.put("date", t + num(m.remove("day")) * DAY);
                if (m.containsKey("checkInDay")) m.put("checkInTime", t + num(m.remove("checkInDay")) * DAY);
                if (m.containsKey("checkOutDay")) m.put("checkOutTime", t + num(m.remove("checkOutDay")) * DAY);
            }
        }
        for (Map<String, Object> m : st.list("roomStates")) {
            if (num(m.get("houseId")) == houseId && num(m.get("date")) == date) return m;
        }
        return null;
    }

    static Map<String, Object> setCell(Store st, Map<String, Object> h, long date) {
        long houseId = num(h.get("houseId"));
        Map<String, Object> m = findCell(st, houseId, date);
        if (m == null) {
            m = Store.map("houseId", houseId, "date", date);
            st.list("roomStates").add(m);
        }
        return m;
    }

    /** Preset closures of a house (all houses for 0), by start time; seeded day offsets become times. */
    static List<Map<String, Object>> closures(Store st, long houseId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : st.list("preTimelyStates")) {
            if (c.containsKey("startDay")) {
                long t = today();
                c.put("startTime", t + num(c.remove("startDay")) * DAY + 10 * 60 * 60 * 1000L);
                c.put("endTime", t + num(c.remove("endDay")) * DAY + 12 * 60 * 60 * 1000L);
            }
            if (houseId == 0 || num(c.get("houseId")) == houseId) l.add(c);
        }
        l.sort((a, b) -> Long.compare(num(a.get("startTime")), num(b.get("startTime"))));
        return l;
    }

    /** Start at least 10 minutes ahead, end after start, a reason. */
    static void fillClosure(Req r, Map<String, Object> c) {
        long start = r.num("startTime", 0), end = r.num("endTime", 0);
        if (start == 0 || end == 0) throw new ApiError(1001, "请选择封房时间");
        if (start / 1000 - System.currentTimeMillis() / 1000 < 10 * 60 - 60) throw new ApiError(1001, "封房开始时间必须晚于当前时间10分钟");
        if (end <= start) throw new ApiError(1001, "结束时间必须晚于开始时间");
        c.put("startTime", start);
        c.put("endTime", end);
        c.put("reason", r.need("reason"));
    }

    static String[] STATE_NAMES = {"", "封房", "脏房", "住人", "净房"};

    /** YJHouseDetailResp. */
    static Map<String, Object> detail(Store st, Map<String, Object> h) {
        Map<String, Object> d = Store.map();
        for (String k : new String[]{"address", "lodgeCover", "lodgeTitle", "longitude", "latitude", "lockNo", "lockStateContent",
                "lockPassword", "effectiveTime", "ineffectiveTime", "houseId", "lodgeunitId", "ammeterId", "ammeterStateContent",
                "ammeterOnlineState", "switchState", "houseTimelyState", "houseTimelyStateRecord", "cleanOrders"}) {
            if (h.get(k) != null) d.put(k.equals("lodgeunitId") ? "lodgeId" : k, h.get(k));
        }
        int state = (int) num(h.get("houseTimelyState"));
        d.put("houseTimelyStateName", state >= 1 && state <= 4 ? STATE_NAMES[state] : "");
        if (state != 1) d.remove("houseTimelyStateRecord");
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long now = System.currentTimeMillis();
        for (Map<String, Object> c : closures(st, num(h.get("houseId")))) {
            if (num(c.get("endTime")) > now) {
                d.put("preHouseTimelyStateRecord", Store.map("startTime", f.format(new Date(num(c.get("startTime")))),
                        "endTime", f.format(new Date(num(c.get("endTime"))))));
                break;
            }
        }
        return d;
    }
}
