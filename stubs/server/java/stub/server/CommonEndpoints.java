// Stand-in for the app's API server (not served anywhere): the Common area's endpoints. See stubs/server/README.md.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared parts: the common date-range / price calendar (calendar/getCalendarDate) and the test page's
 * device setting bind (device/bindSetting). Image upload is OssEndpoints, the pay sign is OrderEndpoints.
 */
public class CommonEndpoints {
    static final long DAY = 24L * 60 * 60 * 1000;
    /** Days offered before and after today (orders may be recorded for past dates). */
    static final int PAST_DAYS = 60;
    static final int FUTURE_DAYS = 180;

    public static void register(StubServer s) {
        // CommonCalendarPriceResp: list of CalendarDayInfo {date (local midnight ms), price (cents), holiday, rent}, today,
        // lodgeInfo (dateType 1). The days are those of the first house of the index area, if any: its lodge unit's price
        // as price management sets it (MineEndpoints.priceOf), rentable while its room-status cell is bookable (not sold
        // to an order, not closed), as order/submitOrder checks it.
        s.on("calendar/getCalendarDate", r -> {
            long dateType = r.num("dateType", 0);
            long today = IndexEndpoints.today();
            Map<String, Object> h = r.store.list("houses").isEmpty() ? null : r.store.list("houses").get(0);
            Map<String, Object> p = h == null ? null : MineEndpoints.prices(r.store, IndexEndpoints.num(h.get("lodgeunitId")));
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = -PAST_DAYS; i < FUTURE_DAYS; i++) {
                long d = IndexEndpoints.day(today + i * DAY + DAY / 2);
                boolean rent = h == null || IndexEndpoints.num(IndexEndpoints.cell(r.store, h, d).get("state")) == 1;
                days.add(Store.map("date", d, "price", p == null ? 0L : MineEndpoints.priceOf(p, d), "holiday", "", "rent", rent));
            }
            Map<String, Object> resp = Store.map("today", today, "list", days);
            if (dateType == 1 && h != null) {
                resp.put("lodgeInfo", Store.map("lodgeImage", h.get("lodgeCover"), "lodgeTitle", h.get("houseName"),
                        "lodgeAddress", h.get("address")));
            }
            return resp;
        });

        // TestActivity's bind: keeps the setting and its key for the session's user.
        s.on("device/bindSetting", r -> {
            long setting = r.num("setting", -1);
            if (setting < 0) throw new ApiError(1001, "缺少参数setting");
            String key = r.need("key");
            r.store.list("deviceSettings").removeIf(m -> String.valueOf(m.get("userId")).equals(String.valueOf(r.user.get("id")))
                    && IndexEndpoints.num(m.get("setting")) == setting);
            r.store.list("deviceSettings").add(Store.map("userId", r.user.get("id"), "setting", setting, "key", key));
            return Store.map("state", true, "setting", setting, "key", key);
        });
    }
}
