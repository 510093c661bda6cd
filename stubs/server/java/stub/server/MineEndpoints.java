// Stand-in for the app's API server (not served anywhere): the Mine area's endpoints. See stubs/server/README.md.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mine tab (mine1 part): notices and unread count, profile update, price management (houses with base, weekend and
 * special prices), month statistics computed from the orders, app version check serving the apk it names.
 * Store (seed-mine.json): "notices" (noticeId, noticeType, noticeTitle, noticeDesc, noticeImageURL, noticeDetailURL,
 * noticeTime, read), "lodgeunitPrices" (lodgeunitId, basePrice, weekendPrice, weekendState, special {dayMillis: price}),
 * "appVersion" (version, type, updateTitle, updateNotice, file), "channelColors" (sourceName -> colour).
 * Lodge units come from the index area's "houses" (one per lodgeunitId); statistics from the order area's "orders".
 * mine2 (store, check, cleanservice, comment) adds its handlers in its own section at the end of register().
 */
@SuppressWarnings("unchecked")
public class MineEndpoints {
    static final long DAY = IndexEndpoints.DAY;
    /** Price calendar: today and the next 89 days. */
    static final int CALENDAR_DAYS = 90;

    public static void register(StubServer s) {
        // ------------------------------------------------------------ notices
        s.on("notice/getNoticeList", r -> {
            int pageNo = (int) r.num("pageNo", 1), pageSize = (int) r.num("pageSize", 20);
            if (pageNo < 1 || pageSize < 1) throw new ApiError(1001, "分页参数错误");
            List<Map<String, Object>> page = Store.page(r.store.list("notices"), pageNo, pageSize);
            for (Map<String, Object> n : page) n.put("read", true);   // what the list shows has been read
            return Store.map("total", r.store.list("notices").size(), "list", page);
        });

        s.on("notice/getUnreadNum", r -> {
            int unread = 0;
            for (Map<String, Object> n : r.store.list("notices")) if (!Boolean.TRUE.equals(n.get("read"))) unread++;
            return Store.map("unReadNum", Store.map("noticeUnreadNum", unread));
        });

        // ------------------------------------------------------------ profile
        s.on("user/updatePersonalInfo", r -> {
            Map<String, Object> u = r.user;
            Map<String, Object> changes = new LinkedHashMap<>();
            if (r.str("nickName") != null) changes.put("nickName", r.need("nickName"));
            if (r.str("introduce") != null) {
                String intro = r.need("introduce");
                if (intro.length() > 200) throw new ApiError(1001, "简介最多200个字");
                changes.put("introduce", intro);
            }
            if (r.str("profession") != null) {
                String p = r.need("profession");
                if (p.length() > 15) throw new ApiError(1001, "职业最多15个字");
                changes.put("profession", p);
            }
            if (r.str("sex") != null) changes.put("sex", range(r, "sex", 1, 2));
            if (r.str("age") != null) changes.put("age", range(r, "age", 1, 6));
            if (r.str("constellation") != null) changes.put("constellation", range(r, "constellation", 1, 12));
            if (r.str("bloodType") != null) {
                String b = r.need("bloodType");
                if (!b.matches("A|B|O|AB")) throw new ApiError(1001, "血型错误");
                changes.put("bloodType", b);
            }
            if (r.str("headImageId") != null) {
                Map<String, Object> image = r.store.get("images", "id", r.need("headImageId"));
                changes.put("headImage", image.get("url"));
            }
            if (changes.isEmpty()) throw new ApiError(1001, "没有要修改的资料");
            u.putAll(changes);
            return Store.map("state", true);
        });

        // ------------------------------------------------------------ prices
        s.on("calendar/getLodgeunit", r -> Store.map("list", lodgeunits(r.store)));

        s.on("calendar/getCalendarPrice", r -> {
            List<Map<String, Object>> units = lodgeunits(r.store);
            if (units.isEmpty()) return null;
            long id = r.num("lodgeunitId", 0);
            Map<String, Object> unit = id == 0 ? units.get(0) : unitOf(r.store, id);   // unknown id -> 1005
            long lodgeunitId = IndexEndpoints.num(unit.get("lodgeunitId"));
            Map<String, Object> p = prices(r.store, lodgeunitId);
            List<Map<String, Object>> days = new ArrayList<>();
            long today = IndexEndpoints.today();
            for (int i = 0; i < CALENDAR_DAYS; i++) {
                long d = IndexEndpoints.day(today + i * DAY + DAY / 2);
                days.add(Store.map("date", d, "price", priceOf(p, d), "rent", true, "holiday", ""));
            }
            return Store.map("basePrice", p.get("basePrice"), "weekendPrice", p.get("weekendPrice"),
                    "weekendState", p.get("weekendState"), "lodgeunit", unit, "item", days);
        });

        s.on("calendar/setPrice", r -> {
            long lodgeunitId = Long.parseLong(r.need("lodgeunitId"));
            if (r.store.find("houses", "lodgeunitId", lodgeunitId) == null) throw new ApiError(1005, "房源不存在");
            long priceType = r.num("priceType", 0), price = r.num("price", 0);
            if (price <= 0) throw new ApiError(1001, "请输入正确的价格");
            Map<String, Object> p = prices(r.store, lodgeunitId);
            if (priceType == 1) {
                p.put("basePrice", price);
            } else if (priceType == 2) {
                long state = r.num("weekendState", -1);
                if (state < 0 || state > 3) throw new ApiError(1001, "周末类型错误");
                p.put("weekendState", state);
                p.put("weekendPrice", state == 0 ? 0L : price);
            } else if (priceType == 3) {
                Map<String, Object> special = (Map<String, Object>) p.get("special");
                for (String t : r.need("specialPrice").split(",")) {
                    try {
                        special.put(String.valueOf(IndexEndpoints.day(Long.parseLong(t.trim()))), price);
                    } catch (NumberFormatException e) {
                        throw new ApiError(1001, "日期格式错误");
                    }
                }
            } else {
                throw new ApiError(1001, "价格类型错误");
            }
            return Store.map("state", true, "result", true, "content", "设置成功");
        });

        // ------------------------------------------------------------ statistics
        s.on("statistics/getStatistics", r -> statistics(r.store, r.num("date", System.currentTimeMillis())));

        // ------------------------------------------------------------ version
        s.open("version/getNewVersion", r -> {
            Map<String, Object> v = new LinkedHashMap<>(r.store.obj("appVersion"));
            String file = (String) v.remove("file");
            String key = "app/" + file;
            // the apk the reply names is served from the bucket host like any stored object
            r.store.obj("ossObjects").put(key, ("stand-in apk " + v.get("version")).getBytes(StandardCharsets.UTF_8));
            v.put("updateUrl", OssEndpoints.BUCKET_URL + key);
            return v;
        });

        // ------------------------------------------------------------ mine2
    }

    static long range(Req r, String name, long min, long max) {
        long v = r.num(name, -1);
        if (v < min || v > max) throw new ApiError(1001, "参数错误" + name);
        return v;
    }

    /** HouseInfo per lodge unit (first house of each lodgeunitId in "houses"). */
    static List<Map<String, Object>> lodgeunits(Store st) {
        List<Map<String, Object>> units = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> h : st.list("houses")) {
            long id = IndexEndpoints.num(h.get("lodgeunitId"));
            if (seen.contains(id)) continue;
            seen.add(id);
            units.add(unitOf(st, id));
        }
        return units;
    }

    static Map<String, Object> unitOf(Store st, long lodgeunitId) {
        Map<String, Object> h = st.get("houses", "lodgeunitId", lodgeunitId);
        return Store.map("lodgeunitId", lodgeunitId, "lodgeunitName", h.get("lodgeunitName"),
                "lodgeunitNickName", h.get("houseName"), "lodgeunitAddress", h.get("address"),
                "lodgeunitImage", h.get("lodgeCover"), "lodgeunitStateId", 1, "lodgeunitStateContent", "已上架");
    }

    /** The unit's prices, created with a 300 yuan base price on first use. */
    static Map<String, Object> prices(Store st, long lodgeunitId) {
        Map<String, Object> p = st.find("lodgeunitPrices", "lodgeunitId", lodgeunitId);
        if (p == null) {
            p = Store.map("lodgeunitId", lodgeunitId, "basePrice", 30000L, "weekendPrice", 0L, "weekendState", 0L,
                    "special", new LinkedHashMap<String, Object>());
            st.list("lodgeunitPrices").add(p);
        }
        return p;
    }

    /** Special price, else the weekend price on the weekendState's nights (1 Fri-Sun, 2 Fri-Sat, 3 Sat-Sun), else base. */
    static long priceOf(Map<String, Object> p, long day) {
        Object special = ((Map<String, Object>) p.get("special")).get(String.valueOf(day));
        if (special != null) return IndexEndpoints.num(special);
        long state = IndexEndpoints.num(p.get("weekendState"));
        int dow = java.time.Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue(); // 5 Fri .. 7 Sun
        boolean weekend = (state == 1 && dow >= 5) || (state == 2 && (dow == 5 || dow == 6)) || (state == 3 && dow >= 6);
        return weekend ? IndexEndpoints.num(p.get("weekendPrice")) : IndexEndpoints.num(p.get("basePrice"));
    }

    /** StatisticsResp for the month holding date: nights and income of the orders (not invalid ones) inside that month. */
    public static Map<String, Object> statistics(Store st, long date) {
        ZoneId zone = ZoneId.systemDefault();
        YearMonth ym = YearMonth.from(java.time.Instant.ofEpochMilli(date).atZone(zone));
        long from = ym.atDay(1).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = ym.plusMonths(1).atDay(1).atStartOfDay(zone).toInstant().toEpochMilli();
        int houses = st.list("houses").size(), monthDays = ym.lengthOfMonth();

        long income = 0, orders = 0, nights = 0;
        Map<Object, long[]> byHouse = new LinkedHashMap<>();     // houseId -> {income, nights}
        Map<String, long[]> byChannel = new LinkedHashMap<>();   // sourceName -> {orders, income}
        for (Map<String, Object> o : OrderEndpoints.orders(st)) {
            if (IndexEndpoints.num(o.get("state")) == 104) continue;
            long in = IndexEndpoints.num(o.get("checkInDate")), out = IndexEndpoints.num(o.get("checkOutDate"));
            long n = (Math.min(out, to) - Math.max(in, from)) / DAY;
            if (n <= 0) continue;
            long total = (out - in) / DAY;
            long money = IndexEndpoints.num(o.get("expectIncome")) * n / Math.max(1, total);
            income += money;
            orders++;
            nights += n;
            long[] h = byHouse.computeIfAbsent(o.get("houseId"), k -> new long[2]);
            h[0] += money;
            h[1] += n;
            long[] c = byChannel.computeIfAbsent(String.valueOf(o.get("sourceName")), k -> new long[2]);
            c[0]++;
            c[1] += money;
        }
        if (orders == 0) return Store.map("month", months(zone), "now", date);

        List<Map<String, Object>> roomList = new ArrayList<>();
        for (Map.Entry<Object, long[]> e : byHouse.entrySet()) {
            Map<String, Object> h = st.get("houses", "houseId", e.getKey());
            long[] v = e.getValue();
            roomList.add(Store.map("lodgeCover", h.get("lodgeCover"), "lodgeTitle", h.get("lodgeTitle"),
                    "roomChargeTotal", v[0], "actualRoomNights", v[1],
                    "occupancyRate", Math.round(v[1] * 100.0 / monthDays) + "%", "averagePrice", v[0] / v[1]));
        }
        List<Map<String, Object>> channelList = new ArrayList<>();
        Map<String, Object> colors = st.obj("channelColors");
        for (Map.Entry<String, long[]> e : byChannel.entrySet()) {
            long[] v = e.getValue();
            channelList.add(Store.map("channelName", e.getKey(), "color", colors.getOrDefault(e.getKey(), "#5E646B"),
                    "orderTotal", v[0], "roomChargeTotal", v[1], "incomeRatio", income == 0 ? 0 : v[1] * 1000 / income));
        }
        return Store.map("month", months(zone), "now", date,
                "basic", Store.map("roomChargeTotal", income, "orderTotal", orders, "roomNightTotal", nights,
                        "occupancyRate", Math.round(nights * 100.0 / Math.max(1, houses * monthDays)) + "%"),
                "roomList", roomList, "channelList", channelList);
    }

    /** Selectable months, oldest first: the twelve months up to the current one (first day, local midnight). */
    static List<Long> months(ZoneId zone) {
        List<Long> l = new ArrayList<>();
        YearMonth now = YearMonth.from(LocalDate.now(zone));
        for (int i = 11; i >= 0; i--) l.add(now.minusMonths(i).atDay(1).atStartOfDay(zone).toInstant().toEpochMilli());
        return l;
    }
}
