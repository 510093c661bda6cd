// Stand-in for the app's API server (not served anywhere): the Mine area's endpoints. See stubs/server/README.md.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Mine tab: notices and unread count, profile update, price management (houses with base, weekend and
 * special prices), month statistics computed from the orders, app version check serving the apk it names.
 * Store (seed-mine.json): "notices" (noticeId, noticeType, noticeTitle, noticeDesc, noticeImageURL, noticeDetailURL,
 * noticeTime, read), "lodgeunitPrices" (lodgeunitId, basePrice, weekendPrice, weekendState, special {dayMillis: price}),
 * "appVersion" (version, type, updateTitle, updateNotice, file), "channelColors" (sourceName -> colour).
 * Lodge units come from the index area's "houses" (one per lodgeunitId); statistics from the order area's "orders".
 * Stores with their operators (SMS code for a new operator), check-room inspections
 * (lists by type, refuse, delivery photos and remark, decoration data and plan photos, pass), cleaning
 * (houses to book, free time slots, orders, cancel) and comments (list, detail, landlord reply / comment, delete reply).
 * Store (seed-mine2.json): "stores" (storeId, name, mobile, region, operators[id, name, mobile, role, temporary,
 * currentOperator]), "checkLogs" (checkLogId, checkType 1 wait / 2 pass / 3 refused, roomAddress, houseType, ownerName,
 * ownerMobile, checkLogDetail, deliveryImgIds, decorationImgIds, deliveryRemarks, companyId, designerId, smartLock,
 * budget (cents), decorationRemarks), "decorationCompanies", "cleanOrders" (seeded with serviceDay/serviceHour offsets),
 * "comments" (orderId, commentState, sourceId, tenant, rating, commentHandle, items[commentId, content, photos,
 * repliesId, repliesContent, ...], landlordComment). Houses come from the index area's "houses", orders from the
 * order area's "orders", images from "images" (image/uploadImageService).
 */
@SuppressWarnings("unchecked")
public class MineEndpoints {
    static final long DAY = IndexEndpoints.DAY;
    /** Price calendar: today and the next 89 days. */
    static final int CALENDAR_DAYS = 90;
    static final long HOUR = 60 * 60 * 1000L;
    /** Cleaning slots: every hour from 9:00 to 18:00, seven days from tomorrow. */
    static final int FIRST_HOUR = 9, LAST_HOUR = 18, BOOK_DAYS = 7;
    static final String MOBILE = "1\\d{10}";
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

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

        // ------------------------------------------------------------ stores
        s.on("store/getStoreList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> st : r.store.list("stores")) list.add(storeInfo(st));
            return Store.map("list", list);
        });

        s.on("store/getStoreDetail", r -> {
            Map<String, Object> st = r.store.get("stores", "storeId", r.need("storeId"));
            return Store.map("store", storeInfo(st), "operatorList", st.get("operators"));
        });

        s.on("store/setCurrentOperator", r -> {
            Map<String, Object> st = r.store.get("stores", "storeId", r.need("storeId"));
            Map<String, Object> op = operator(st, r.need("salerId"));
            for (Map<String, Object> o : operators(st)) o.put("currentOperator", false);
            op.put("currentOperator", true);
            return Store.map("state", true);
        });

        s.on("store/delOperator", r -> {
            Map<String, Object> st = r.store.get("stores", "storeId", r.need("storeId"));
            Map<String, Object> op = operator(st, r.need("salerId"));
            if (Boolean.TRUE.equals(op.get("currentOperator"))) throw new ApiError(1010, "该成员为门店接线员，不能删除");
            if (!Boolean.TRUE.equals(op.get("temporary"))) throw new ApiError(1010, "只能删除临时接线员");
            operators(st).remove(op);
            return Store.map("state", true);
        });

        s.on("store/getAuthCode", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "手机号格式错误");
            // SMS gateway stand-in, like user/getLoginAuthCode: StubServer.lastSmsCode(mobile) reads it
            r.store.obj("smsCodes").put(mobile, String.format("%06d", new Random().nextInt(1000000)));
            return Store.map("state", true);
        });

        s.on("store/addOperator", r -> {
            Map<String, Object> st = r.store.get("stores", "storeId", r.need("storeId"));
            String name = r.need("name"), role = r.need("role"), mobile = r.need("mobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "手机号格式错误");
            if (!r.need("authCode").equals(r.store.obj("smsCodes").get(mobile))) throw new ApiError(1002, "验证码错误");
            for (Map<String, Object> o : operators(st)) {
                if (mobile.equals(o.get("mobile"))) throw new ApiError(1010, "该手机号已是门店成员");
            }
            r.store.obj("smsCodes").remove(mobile);
            boolean current = "true".equals(r.str("setCurrentOperator"));
            if (current) for (Map<String, Object> o : operators(st)) o.put("currentOperator", false);
            operators(st).add(Store.map("id", r.store.nextId(), "name", name, "mobile", mobile, "role", role,
                    "temporary", true, "currentOperator", current));
            return Store.map("state", true);
        });

        // ------------------------------------------------------------ check-room
        s.on("checkLog/getCheckLogList", r -> {
            long type = r.num("checkType", 0);
            if (type < 1 || type > 3) throw new ApiError(1001, "验房类型错误");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : r.store.list("checkLogs")) {
                if (IndexEndpoints.num(c.get("checkType")) != type) continue;
                list.add(Store.map("checkLogId", c.get("checkLogId"), "roomAddress", c.get("roomAddress"),
                        "houseType", c.get("houseType"), "ownerName", c.get("ownerName"),
                        "ownerMobile", c.get("ownerMobile"), "checkLogDetail", c.get("checkLogDetail")));
            }
            return Store.map("total", list.size(), "list", list);
        });

        s.on("checkLog/refuseCheckLog", r -> {
            Map<String, Object> c = waiting(r);
            c.put("refuseReason", r.need("reason"));
            c.put("checkType", 3L);
            return Store.map("result", true);
        });

        s.on("checkLog/checkLogInfo", r -> {
            Map<String, Object> c = checkLog(r);
            return Store.map("checkLogId", c.get("checkLogId"), "deliveryInfo", deliveryDone(c) ? 1 : 0,
                    "decoration", decorationDone(c) ? 1 : 0);
        });

        s.on("checkLog/checkSuccess", r -> {
            Map<String, Object> c = waiting(r);
            if (!deliveryDone(c) || !decorationDone(c)) throw new ApiError(1010, "请先完善交房信息和装修情况");
            c.put("checkType", 2L);
            return Store.map("result", true);
        });

        s.on("checkLog/deliveryInfo", r -> {
            Map<String, Object> c = checkLog(r);
            return Store.map("checkLogId", c.get("checkLogId"), "img", ids(c, "deliveryImgIds").isEmpty() ? 0 : 1,
                    "remarks", c.get("deliveryRemarks"));
        });

        s.on("checkLog/getPicture", r -> {
            Map<String, Object> c = checkLog(r);
            long type = r.num("pictureType", 0);
            if (type != 1 && type != 2) throw new ApiError(1001, "图片类型错误");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object id : ids(c, type == 1 ? "deliveryImgIds" : "decorationImgIds")) {
                Map<String, Object> image = r.store.find("images", "id", id);
                if (image != null) list.add(Store.map("imgId", image.get("id"), "imgUrl", image.get("url")));
            }
            return Store.map("list", list);
        });

        // delivery photos (imgIdForDelivery), decoration plan photos (imgIdForDecoration) or the delivery remark
        s.on("checkLog/submitDeliveryInfo", r -> {
            Map<String, Object> c = checkLog(r);
            String delivery = r.str("imgIdForDelivery"), decoration = r.str("imgIdForDecoration"), remarks = r.str("remarks");
            if (delivery == null && decoration == null && remarks == null) throw new ApiError(1001, "没有要提交的资料");
            if (delivery != null) c.put("deliveryImgIds", imageIds(r, delivery));
            if (decoration != null) c.put("decorationImgIds", imageIds(r, decoration));
            if (remarks != null) c.put("deliveryRemarks", r.need("remarks"));
            return Store.map("result", true);
        });

        s.on("checkLog/getDecoration", r -> {
            Map<String, Object> c = checkLog(r);
            Map<String, Object> company = r.store.find("decorationCompanies", "companyId", c.get("companyId"));
            Map<String, Object> designer = company == null ? null : designer(company, c.get("designerId"));
            return Store.map("companyId", c.get("companyId"), "company", company == null ? "" : company.get("company"),
                    "designerId", c.get("designerId"), "designer", designer == null ? "" : designer.get("designerName"),
                    "decorationImg", ids(c, "decorationImgIds").isEmpty() ? 0 : 1, "smartLock", c.get("smartLock"),
                    "budget", c.get("budget"), "remarks", c.get("decorationRemarks"),
                    "list", r.store.list("decorationCompanies"));
        });

        s.on("checkLog/submitDecoration", r -> {
            Map<String, Object> c = checkLog(r);
            Map<String, Object> company = r.store.find("decorationCompanies", "companyId", r.need("companyId"));
            if (company == null) throw new ApiError(1001, "请选择设计公司");
            if (designer(company, r.need("designerId")) == null) throw new ApiError(1001, "请选择设计师");
            long lock = r.num("smartLock", 0), budget = r.num("budget", 0);
            if (lock != 1 && lock != 2) throw new ApiError(1001, "请选择智能门锁情况");
            if (budget <= 0) throw new ApiError(1001, "请输入装修预算");
            c.put("companyId", company.get("companyId"));
            c.put("designerId", Long.parseLong(r.need("designerId")));
            c.put("smartLock", lock);
            c.put("budget", budget);
            if (r.str("remarks") != null) c.put("decorationRemarks", r.str("remarks"));
            return Store.map("result", true);
        });

        // ------------------------------------------------------------ cleaning
        s.on("clean/getCleanLodgeList", r -> {
            Map<Object, Map<String, Object>> byLodge = new LinkedHashMap<>();
            for (Map<String, Object> h : r.store.list("houses")) {
                Map<String, Object> info = byLodge.get(h.get("lodgeunitId"));
                if (info == null) {
                    Map<String, Object> lodge = Store.map("lodgeunitId", h.get("lodgeunitId"), "lodgeTitle", h.get("lodgeunitName"),
                            "lodgeImg", h.get("lodgeCover"), "contactName", r.user.get("realname"), "contactMobile", r.user.get("mobile"));
                    info = Store.map("lodge", lodge, "house", new ArrayList<>());
                    byLodge.put(h.get("lodgeunitId"), info);
                }
                ((List<Object>) info.get("house")).add(Store.map("houseId", h.get("houseId"), "houseTitle", h.get("houseName"),
                        "houseAddress", h.get("address")));
            }
            return Store.map("list", new ArrayList<>(byLodge.values()));
        });

        s.on("clean/getTime", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            List<Map<String, Object>> days = new ArrayList<>();
            long today = IndexEndpoints.today();
            for (int i = 1; i <= BOOK_DAYS; i++) {
                long date = IndexEndpoints.day(today + i * DAY + DAY / 2);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(date);
                List<Map<String, Object>> slots = new ArrayList<>();
                for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    long t = cal.getTimeInMillis();
                    slots.add(Store.map("hour", t, "rent", booked(r.store, h.get("houseId"), t) ? 2 : 1));
                }
                days.add(Store.map("date", date, "week", WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1], "time", slots));
            }
            return Store.map("list", days);
        });

        s.on("clean/submitCleanOrder", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            String name = r.need("contactName"), mobile = r.need("contactMobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "联系电话格式错误");
            long type = r.num("cleanType", 0), time = r.num("serverTime", 0);
            if (type != 1 && type != 2) throw new ApiError(1001, "请选择保洁类型");
            if (!isSlot(time)) throw new ApiError(1001, "请选择服务时间");
            if (booked(r.store, h.get("houseId"), time)) throw new ApiError(1010, "该时间段已被预约，请重新选择");
            long cleanId = r.store.nextId();
            Map<String, Object> o = Store.map("cleanId", cleanId, "state", 1L, "cleanType", type, "houseId", h.get("houseId"),
                    "serviceTime", time, "remarks", r.str("remarks") == null ? "" : r.str("remarks"),
                    "contactName", name, "contactMobile", mobile, "cleanPerson", new ArrayList<>(),
                    "cleanImages", new ArrayList<>(), "cleanReports", new ArrayList<>(), "cleanSigns", new ArrayList<>());
            cleanOrders(r.store).add(0, o);
            return Store.map("cleanId", cleanId);
        });

        s.on("clean/getCleanOrderList", r -> {
            int pageNo = (int) r.num("pageNo", 1), pageSize = (int) r.num("pageSize", 20);
            if (pageNo < 1 || pageSize < 1) throw new ApiError(1001, "分页参数错误");
            long serviceTime = r.num("serviceTime", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : cleanOrders(r.store)) {
                long t = IndexEndpoints.num(o.get("serviceTime"));
                if (serviceTime > 0 && IndexEndpoints.day(t) != IndexEndpoints.day(serviceTime)) continue;
                all.add(cleanView(r.store, o));
            }
            return Store.map("total", all.size(), "list", Store.page(all, pageNo, pageSize));
        });

        s.on("clean/getCleanDetail", r -> cleanView(r.store, cleanOrder(r)));

        s.on("clean/cancelCleanOrder", r -> {
            Map<String, Object> o = cleanOrder(r);
            long state = IndexEndpoints.num(o.get("state"));
            if (state != 1 && state != 2) throw new ApiError(1010, "当前状态不能取消");
            o.put("state", 5L);
            return Store.map("result", true);
        });

        // ------------------------------------------------------------ comments
        s.on("comment/getCommentList", r -> {
            int pageNo = (int) r.num("pageNo", 1), pageSize = (int) r.num("pageSize", 20);
            if (pageNo < 1 || pageSize < 1) throw new ApiError(1001, "分页参数错误");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : r.store.list("comments")) {
                Map<String, Object> o = order(r.store, c.get("orderId"));
                all.add(Store.map("orderId", c.get("orderId"), "commentState", c.get("commentState"),
                        "commentStateContent", stateName(c), "sourceId", c.get("sourceId"), "sourceContent", o.get("sourceName"),
                        "roomImg", o.get("houseImage"), "roomTitle", o.get("roomTitle") + " " + o.get("houseTitle"),
                        "tenantName", o.get("tenantName"), "checkInDate", date(o.get("checkInDate")),
                        "checkOutDate", date(o.get("checkOutDate"))));
            }
            return Store.map("total", all.size(), "list", Store.page(all, pageNo, pageSize));
        });

        s.on("comment/getCommentDetail", r -> {
            Map<String, Object> c = r.store.get("comments", "orderId", r.need("orderId"));
            Map<String, Object> o = order(r.store, c.get("orderId"));
            Map<String, Object> house = r.store.find("houses", "houseId", o.get("houseId"));
            List<Map<String, Object>> items = new ArrayList<>();
            long today = IndexEndpoints.today();
            for (Map<String, Object> i : (List<Map<String, Object>>) c.get("items")) {
                Map<String, Object> item = new LinkedHashMap<>(i);
                if (item.containsKey("createDay")) item.put("createTime", date(today + IndexEndpoints.num(item.remove("createDay")) * DAY));
                items.add(item);
            }
            Map<String, Object> rating = (Map<String, Object>) c.get("rating");
            return Store.map("commentState", c.get("commentState"), "commentStateName", stateName(c),
                    "sourceId", c.get("sourceId"), "sourceContent", o.get("sourceName"),
                    "commentRule", "https://appapi.service.example/comment/rule.html",
                    "orderInfo", Store.map("lodgeunitId", house == null ? 0 : house.get("lodgeunitId"), "houseId", o.get("houseId"),
                            "orderId", o.get("orderId"), "roomImg", o.get("houseImage"),
                            "roomTitle", o.get("roomTitle") + " " + o.get("houseTitle"),
                            "checkInDate", date(o.get("checkInDate")), "checkOutDate", date(o.get("checkOutDate")),
                            "orderStateContent", IndexEndpoints.num(o.get("state")) == 103 ? "已离店" : "已入住"),
                    "tenantInfo", c.get("tenant"),
                    "landlordInfo", Store.map("icon", r.user.get("headImage"), "nickName", r.user.get("nickName")),
                    "isDaysLimited", c.get("isDaysLimited"), "isCommentRefused", c.get("isCommentRefused"),
                    "tenantTip", c.get("tenantTip"), "landlordTip", c.get("landlordTip"),
                    "landlordComment", c.get("landlordComment"),
                    "commentInfo", Store.map("rating", rating, "commentHandle", c.get("commentHandle"), "listCommentItem", items));
        });

        // commentType 1 reply to the comment, 3 reply to a follow-up (parentId = its commentId), 4 landlord comments the tenant
        s.on("comment/replyComment", r -> {
            Map<String, Object> c = r.store.get("comments", "orderId", r.need("orderId"));
            String content = r.need("content");
            if (content.length() > 2000) throw new ApiError(1001, "内容请限制在2000字内");
            long type = r.num("commentType", 0);
            if (type == 1 || type == 3) {
                Map<String, Object> item = item(c, r.need("parentId"));
                if (IndexEndpoints.num(item.get("repliesId")) > 0) throw new ApiError(1010, "该评价已回复");
                item.put("repliesId", r.store.nextId());
                item.put("repliesContent", content);
                item.put("repliesCreateTime", date(System.currentTimeMillis()));
                item.put("stateDesc", "已回复");
            } else if (type == 4) {
                long state = IndexEndpoints.num(c.get("commentState"));
                if (state != 3 && state != 4) throw new ApiError(1010, "当前不能评价房客");
                long score = r.num("score", 0);
                if (IndexEndpoints.num(c.get("sourceId")) == 2 && (score < 1 || score > 5)) throw new ApiError(1001, "请为房客评分");
                c.put("landlordComment", Store.map("createTime", date(System.currentTimeMillis()), "landlordContent", content,
                        "score", score));
                c.put("commentState", state == 3 ? 5L : 6L);
            } else {
                throw new ApiError(1001, "评价类型错误");
            }
            return Store.map("result", true);
        });

        // the reply is itself a comment: commentId is the reply's own id (RepliesItem.repliesId)
        s.on("comment/deleteReply", r -> {
            String id = r.need("commentId");
            for (Map<String, Object> c : r.store.list("comments")) {
                for (Map<String, Object> item : (List<Map<String, Object>>) c.get("items")) {
                    if (IndexEndpoints.num(item.get("repliesId")) > 0 && String.valueOf(item.get("repliesId")).equals(id)) {
                        item.put("repliesId", 0L);
                        item.put("repliesContent", "");
                        item.put("repliesCreateTime", "");
                        item.put("stateDesc", "");
                        return Store.map("result", true);
                    }
                }
            }
            throw new ApiError(1005, "回复不存在");
        });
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

    // ---------------------------------------------------------------- stores
    static Map<String, Object> storeInfo(Map<String, Object> st) {
        return Store.map("storeId", st.get("storeId"), "name", st.get("name"), "mobile", st.get("mobile"), "region", st.get("region"));
    }

    static List<Map<String, Object>> operators(Map<String, Object> st) {
        return (List<Map<String, Object>>) st.computeIfAbsent("operators", k -> new ArrayList<>());
    }

    static Map<String, Object> operator(Map<String, Object> st, String id) {
        for (Map<String, Object> o : operators(st)) if (String.valueOf(o.get("id")).equals(id)) return o;
        throw new ApiError(1005, "接线员不存在");
    }

    // ---------------------------------------------------------------- check-room
    static Map<String, Object> checkLog(Req r) {
        return r.store.get("checkLogs", "checkLogId", r.need("checkLogId"));
    }

    static Map<String, Object> waiting(Req r) {
        Map<String, Object> c = checkLog(r);
        if (IndexEndpoints.num(c.get("checkType")) != 1) throw new ApiError(1010, "该验房已处理");
        return c;
    }

    static List<Object> ids(Map<String, Object> c, String field) {
        return (List<Object>) c.computeIfAbsent(field, k -> new ArrayList<>());
    }

    /** "11,12,13" -> ids of uploaded images; an unfinished upload (id -1) or an unknown id is refused. */
    static List<Object> imageIds(Req r, String text) {
        List<Object> ids = new ArrayList<>();
        if (text.trim().isEmpty()) return ids;
        for (String id : text.split(",")) {
            if (r.store.find("images", "id", id.trim()) == null) throw new ApiError(1001, "图片未上传完成");
            ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }

    static boolean deliveryDone(Map<String, Object> c) {
        return !ids(c, "deliveryImgIds").isEmpty();
    }

    static boolean decorationDone(Map<String, Object> c) {
        return IndexEndpoints.num(c.get("companyId")) > 0 && IndexEndpoints.num(c.get("designerId")) > 0
                && IndexEndpoints.num(c.get("smartLock")) > 0 && IndexEndpoints.num(c.get("budget")) > 0;
    }

    static Map<String, Object> designer(Map<String, Object> company, Object id) {
        for (Map<String, Object> d : (List<Map<String, Object>>) company.get("designer")) {
            if (String.valueOf(d.get("designerId")).equals(String.valueOf(id))) return d;
        }
        return null;
    }

    // ---------------------------------------------------------------- cleaning
    /** All cleaning orders, seeded day/hour offsets turned into times. */
    static List<Map<String, Object>> cleanOrders(Store st) {
        List<Map<String, Object>> l = st.list("cleanOrders");
        for (Map<String, Object> o : l) {
            if (o.containsKey("serviceDay")) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(IndexEndpoints.today() + IndexEndpoints.num(o.remove("serviceDay")) * DAY + DAY / 2);
                cal.set(Calendar.HOUR_OF_DAY, (int) IndexEndpoints.num(o.remove("serviceHour")));
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                o.put("serviceTime", cal.getTimeInMillis());
            }
        }
        return l;
    }

    static Map<String, Object> cleanOrder(Req r) {
        String id = r.need("cleanId");
        for (Map<String, Object> o : cleanOrders(r.store)) if (String.valueOf(o.get("cleanId")).equals(id)) return o;
        throw new ApiError(1005, "保洁订单不存在");
    }

    static boolean booked(Store st, Object houseId, long time) {
        for (Map<String, Object> o : cleanOrders(st)) {
            if (String.valueOf(o.get("houseId")).equals(String.valueOf(houseId))
                    && IndexEndpoints.num(o.get("serviceTime")) == time && IndexEndpoints.num(o.get("state")) != 5) {
                return true;
            }
        }
        return false;
    }

    /** A bookable slot: on the hour, 9:00-18:00, from tomorrow for seven days. */
    static boolean isSlot(long time) {
        long first = IndexEndpoints.today() + DAY;
        if (time < first || time >= IndexEndpoints.day(first + BOOK_DAYS * DAY + DAY / 2)) return false;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0 && cal.get(Calendar.MILLISECOND) == 0
                && cal.get(Calendar.HOUR_OF_DAY) >= FIRST_HOUR && cal.get(Calendar.HOUR_OF_DAY) <= LAST_HOUR;
    }

    static final String[] CLEAN_STATES = {"", "待派单", "已派单", "已完成", "服务中", "已取消"};

    /** CleanServiceOrderDetailResp / CleanServiceOrderListItemInfo: the order with its house's names. */
    static Map<String, Object> cleanView(Store st, Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        Map<String, Object> h = st.find("houses", "houseId", o.get("houseId"));
        int state = (int) IndexEndpoints.num(o.get("state"));
        v.put("stateContent", state > 0 && state < CLEAN_STATES.length ? CLEAN_STATES[state] : "");
        v.put("cleanTypeContent", IndexEndpoints.num(o.get("cleanType")) == 2 ? "深度保洁" : "日常保洁");
        v.put("lodgeunitTitle", h == null ? "" : h.get("lodgeunitName"));
        v.put("houseTitle", h == null ? "" : h.get("houseName"));
        v.put("houseAddress", h == null ? "" : h.get("address"));
        v.put("lodgeImg", h == null ? "" : h.get("lodgeCover"));
        v.put("cleanTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(IndexEndpoints.num(o.get("serviceTime")))));
        return v;
    }

    // ---------------------------------------------------------------- comments
    static final String[] COMMENT_STATES = {"", "房客已评价", "待房客评价", "待评价", "待评价", "已评价", "双方已评价",
            "评价已关闭", "已评价", "评价已关闭", "已过评价期"};

    static String stateName(Map<String, Object> c) {
        int state = (int) IndexEndpoints.num(c.get("commentState"));
        return state > 0 && state < COMMENT_STATES.length ? COMMENT_STATES[state] : "";
    }

    static Map<String, Object> order(Store st, Object orderId) {
        for (Map<String, Object> o : OrderEndpoints.orders(st)) {
            if (String.valueOf(o.get("orderId")).equals(String.valueOf(orderId))) return o;
        }
        throw new ApiError(1005, "订单不存在");
    }

    static Map<String, Object> item(Map<String, Object> c, String commentId) {
        for (Map<String, Object> i : (List<Map<String, Object>>) c.get("items")) {
            if (String.valueOf(i.get("commentId")).equals(commentId)) return i;
        }
        throw new ApiError(1005, "评价不存在");
    }

    static String date(Object millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(IndexEndpoints.num(millis)));
    }
}
