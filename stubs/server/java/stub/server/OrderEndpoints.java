// Stand-in for the app's API server (not served anywhere): the Order area's endpoints. See stubs/server/README.md.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Order tab: order lists by state and by time, the order detail and every action on it (confirm / refuse, cancel,
 * deposits, offline password, phone, remark, expected times, invite comment, guest photos, calls), and the
 * create-order screen of the index tab (order/newBuildOrder, order/submitOrder).
 * Store (seed-order.json): "orders" (one per order; day offsets orderDay/checkInDay/checkOutDay become times on first
 * use), "ammeters" (deviceId, title, ammeterState 0 off / 1 on / 2 offline, onlineState 1 offline; switched by
 * IndexEndpoints' stage/switchAmmeter), "refuseReasons", "orderChannels", "depositObjs", "orderFlows" (calls and
 * flows recorded by the app), "payRequests" (every pay sign asked for). States: 105 to confirm, 100 to pay, 101 to check in, 102 staying, 103 done, 104 invalid.
 * Payments answer unpaid: an order waiting for payment moves on only after a test's StubServer.markPaid(orderId).
 */
@SuppressWarnings("unchecked")
public class OrderEndpoints {
    static final long DAY = IndexEndpoints.DAY;
    static final String MOBILE = "^1[3-9]\\d{9}$";

    public static void register(StubServer s) {
        s.on("order/orderList", r -> {
            long state = r.num("state", -1);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : orders(r.store)) {
                if (num(o.get("state")) == state) all.add(o);
            }
            return page(r, all, false);
        });

        // 0 today check-in, 1 today leave, 2 booked today, 3 tomorrow check-in, 4 tomorrow leave
        s.on("order/orderListToTime", r -> {
            long type = r.num("timeType", -1);
            if (type < 0 || type > 4) throw new ApiError(1001, "参数格式错误timeType");
            long today = IndexEndpoints.today(), tomorrow = today + DAY;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : orders(r.store)) {
                if (num(o.get("state")) == 104) continue;
                long in = num(o.get("checkInDate")), out = num(o.get("checkOutDate")), at = IndexEndpoints.day(num(o.get("orderTime")));
                if ((type == 0 && in == today) || (type == 1 && out == today) || (type == 2 && at == today)
                        || (type == 3 && in == tomorrow) || (type == 4 && out == tomorrow)) all.add(o);
            }
            return page(r, all, true);
        });

        s.on("order/orderDetail", r -> detail(r.store, order(r)));

        s.on("order/refuseReason", r -> Store.map("total", r.store.list("refuseReasons").size(), "list", r.store.list("refuseReasons")));

        // type 1 confirms, type 2 refuses with a reason id; only an order waiting for confirmation
        s.on("order/confirmRefuseOrder", r -> {
            Map<String, Object> o = order(r);
            long type = r.num("type", 0);
            if (num(o.get("state")) != 105) throw new ApiError(1009, "订单状态已变化，请刷新");
            if (type == 1) {
                o.put("state", 101L);
            } else if (type == 2) {
                Map<String, Object> reason = r.store.find("refuseReasons", "id", r.num("refuseId", 0));
                if (reason == null) throw new ApiError(1001, "请选择拒绝理由");
                o.put("state", 104L);
                o.put("cancelOrderReason", "拒单：" + reason.get("name"));
            } else {
                throw new ApiError(1001, "参数格式错误type");
            }
            return Store.map("state", true);
        });

        s.on("order/callCurrrentMobile", r -> flow(r, order(r), "本机号码拨打电话"));

        s.on("order/recordOrderFlow", r -> flow(r, order(r), r.need("desc")));

        // binds the operator's A number to the tenant through the order's X number
        s.on("order/updateAXBBinding", r -> {
            String a = r.need("bindAxnA"), x = r.need("bindAxnX"), mobile = r.need("customerMobile");
            for (Map<String, Object> o : orders(r.store)) {
                if (a.equals(o.get("bindAxnA")) && x.equals(o.get("bindAxnX")) && mobile.equals(o.get("tenantMobile"))) {
                    return Store.map("state", true);
                }
            }
            return Store.map("state", false);
        });

        s.on("order/paySign", r -> {
            Map<String, Object> o = order(r);
            if (num(o.get("state")) != 100) throw new ApiError(1009, "订单无需支付");
            return pay(r, o, num(o.get("tenantPayment")));
        });

        s.on("order/paymentDepositCheckout", r -> {
            Map<String, Object> o = order(r);
            return pay(r, o, num(o.get("receivableDeposit")));
        });

        // 1 all back, 2 part deducted (price in cents, reason), 3 all deducted (reason)
        s.on("order/returnDeposit", r -> {
            Map<String, Object> o = order(r);
            long type = r.num("type", 0), online = num(o.get("depositOnline"));
            if (Boolean.TRUE.equals(o.get("isDeposit"))) throw new ApiError(1009, "押金已退");
            long detain;
            if (type == 1) {
                detain = 0;
            } else if (type == 2) {
                detain = r.num("price", 0);
                if (detain <= 0) throw new ApiError(1001, "请输入扣押金金额");
                if (detain > online) throw new ApiError(1001, "扣除金额不能超过押金");
                r.need("reason");
            } else if (type == 3) {
                detain = online;
                r.need("reason");
            } else {
                throw new ApiError(1001, "参数格式错误type");
            }
            o.put("isDeposit", true);
            o.put("detainDeposit", detain);
            o.put("retreatedDeposit", online - detain);
            o.put("detainDepositReason", type == 1 ? "" : r.str("reason"));
            o.put("depositState", 9L);
            o.put("depositStateName", "押金已退");
            List<Map<String, Object>> ops = (List<Map<String, Object>>) o.get("operationDeposit");
            if (ops != null) ops.removeIf(m -> num(m.get("type")) == 1);
            return Store.map("state", true);
        });

        // 2 freeze, 3 release, 5 the tenant paid offline
        s.on("order/operationDeposit", r -> {
            Map<String, Object> o = order(r);
            long op = r.num("state", 0);
            if (op == 2) {
                o.put("depositState", 3L);
                o.put("depositStateName", "押金已冻结");
            } else if (op == 3) {
                o.put("depositState", 4L);
                o.put("depositStateName", "押金已释放");
            } else if (op == 5) {
                o.put("depositState", 1L);
                o.put("depositStateName", "租客已付押金");
            } else {
                throw new ApiError(1001, "参数格式错误state");
            }
            List<Map<String, Object>> ops = (List<Map<String, Object>>) o.get("operationDeposit");
            if (ops != null) ops.removeIf(m -> num(m.get("type")) == op);
            return Store.map("state", true);
        });

        s.on("order/sendOfflinePwd", r -> {
            Map<String, Object> o = order(r);
            if (!Boolean.TRUE.equals(o.get("canSendOfflinePwd"))) throw new ApiError(1009, "该订单不能发送脱机密码");
            if (num(o.get("offlinePwdType")) == 1) {
                return Store.map("type", 1, "title", "脱机密码", "content", "门锁脱机密码：" + pwd(o) + "，如无法开门请联系客服", "mobile", "400-600-8800");
            }
            return Store.map("type", 2, "title", "下发脱机密码", "content", "将脱机密码发送至房客手机" + o.get("tenantMobile") + "？",
                    "mobile", o.get("tenantMobile"));
        });

        s.on("order/confirmSendPwd", r -> {
            Map<String, Object> o = order(r);
            String mobile = r.need("mobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "手机号格式错误");
            o.put("offlinePwdSentTo", mobile);
            return Store.map("state", true);
        });

        s.on("order/modifyOrderMobile", r -> {
            Map<String, Object> o = order(r);
            String mobile = r.need("mobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "请输入正确的手机号");
            o.put("accountMobile", mobile);
            return Store.map("state", true);
        });

        s.on("order/modifyRemark", r -> {
            Map<String, Object> o = order(r);
            String remark = r.str("remark") == null ? "" : r.str("remark");
            if (remark.length() > 200) throw new ApiError(1001, "备注最多200字");
            o.put("remarks", remark);
            return Store.map("state", true);
        });

        // 1 invite, 2 cannot invite (with the reason)
        s.on("order/saveInviteComment", r -> {
            Map<String, Object> o = order(r);
            long type = r.num("inviteType", 0);
            if (type == 1) {
                o.put("inviteCommentState", 1L);
            } else if (type == 2) {
                o.put("inviteCommentState", 2L);
                o.put("unableCommentReason", r.need("detailDes"));
            } else {
                throw new ApiError(1001, "参数格式错误inviteType");
            }
            return Store.map("state", true);
        });

        s.on("order/setArriveLeaveTime", r -> {
            Map<String, Object> o = order(r);
            long arrive = r.num("arrivalTime", 0), leave = r.num("leaveTime", 0);
            if (arrive <= 0 && leave <= 0) throw new ApiError(1001, "请选择预计到店或离店时间");
            if (arrive > 0 && leave > 0 && leave < arrive) throw new ApiError(1001, "离店时间不能早于到店时间");
            if (arrive > 0) o.put("arrivalTime", arrive);
            if (leave > 0) o.put("leaveTime", leave);
            o.put("expectRemark", r.str("remark") == null ? "" : r.str("remark"));
            return Store.map("state", true);
        });

        s.on("order/fullCancelOrder", r -> {
            Map<String, Object> o = order(r);
            String reason = r.need("remark");
            if (num(o.get("state")) == 104 || num(o.get("state")) == 103) throw new ApiError(1009, "订单状态已变化，请刷新");
            o.put("state", 104L);
            o.put("cancelOrderReason", reason);
            return Store.map("state", true);
        });

        // the nights before the new check-out date are stayed, the rest are not
        s.on("order/measurePrice", r -> {
            Map<String, Object> o = order(r);
            long in = IndexEndpoints.day(r.num("checkInDate", 0)), out = IndexEndpoints.day(r.num("checkOutDate", 0));
            long from = num(o.get("checkInDate")), to = num(o.get("checkOutDate"));
            if (in != from || out < from || out > to) throw new ApiError(1001, "离店日期须在入住期间内");
            long nights = Math.max(1, (to - from) / DAY), stayed = (out - from) / DAY, total = num(o.get("tenantPayment"));
            long checkIn = total * stayed / nights;
            return Store.map("checkInPrice", checkIn, "unCheckInPrice", total - checkIn);
        });

        s.on("order/partialCancelOrder", r -> {
            Map<String, Object> o = order(r);
            r.need("remark");
            long out = IndexEndpoints.day(r.num("checkOutDate", 0));
            if (out < num(o.get("checkInDate")) || out > num(o.get("checkOutDate"))) throw new ApiError(1001, "离店日期须在入住期间内");
            if (num(o.get("channelType")) == 5) {
                // the deduction is paid first; the order changes once the payment is marked paid
                Map<String, Object> p = pay(r, o, r.num("detainUnServicePrice", 0));
                return Store.map("state", true, "respPay", p);
            }
            o.put("checkOutDate", out);
            o.put("detainServicePrice", r.num("detainServicePrice", 0));
            o.put("detainUnServicePrice", r.num("detainUnServicePrice", 0));
            o.put("cancelOrderReason", r.str("remark"));
            o.put("state", 103L);
            return Store.map("state", true);
        });

        s.on("order/auditImageList", r -> {
            Map<String, Object> o = order(r);
            if (num(o.get("faceButton")) != 2) return null;
            return Store.map("documentType", o.get("documentType"), "prompt", "请核对证件照片与入住人信息是否一致",
                    "imagePathList", o.get("auditImages"), "mobile", o.get("tenantMobile"));
        });

        s.on("order/auditImage", r -> {
            Map<String, Object> o = order(r);
            if (num(o.get("faceButton")) != 2) throw new ApiError(1009, "没有待审核的证件");
            o.put("faceButton", 0L);
            o.put("faceAuthState", 1L);
            o.put("faceAuthStateName", "证件已审核");
            return Store.map("state", true);
        });

        // 1 id card, 2 HK/Macau pass, 3 Taiwan pass, 4 passport; the ids of the uploaded images
        s.on("order/confirmSkip", r -> {
            Map<String, Object> o = order(r);
            long idType = r.num("idType", 0);
            if (idType < 1 || idType > 4) throw new ApiError(1001, "请选择证件类型");
            String ids = r.need("imageIds");
            for (String id : ids.split(",")) {
                if (!id.trim().matches("\\d+")) throw new ApiError(1001, "图片未上传完成");
            }
            o.put("faceButton", 0L);
            o.put("faceAuthState", 3L);
            o.put("faceAuthStateName", "已上传证件");
            o.put("identityImageIds", ids);
            return Store.map("state", true);
        });

        s.on("order/newBuildOrder", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            // each night at the lodge unit's price as price management sets it (special, weekend, else base), at least one
            // night; the expected income is 90% of it
            Map<String, Object> p = MineEndpoints.prices(r.store, num(h.get("lodgeunitId")));
            long in = IndexEndpoints.day(r.num("checkInDate", 0)), out = IndexEndpoints.day(r.num("checkOutDate", 0));
            long price = 0;
            for (long d = in; d == in || d < out; d = IndexEndpoints.day(d + DAY + DAY / 2)) price += MineEndpoints.priceOf(p, d);
            return Store.map("roomPrice", price, "expectIncome", price * 9 / 10,
                    "orderChannel", r.store.list("orderChannels"), "depositObj", r.store.list("depositObjs"),
                    "houseInfo", Store.map("lodgeId", h.get("lodgeunitId"), "roomTitle", h.get("lodgeunitName"), "houseId", h.get("houseId"),
                            "houseTitle", h.get("houseName"), "houseImage", h.get("lodgeCover"), "houseAddress", h.get("address")));
        });

        s.on("order/submitOrder", r -> {
            Map<String, Object> h = r.store.get("houses", "houseId", r.need("houseId"));
            String name = r.need("tenantName"), mobile = r.need("tenantMobile");
            if (!mobile.matches(MOBILE)) throw new ApiError(1001, "请输入正确的手机号");
            long in = IndexEndpoints.day(r.num("checkInDate", 0)), out = IndexEndpoints.day(r.num("checkOutDate", 0));
            if (in <= 0 || out <= in) throw new ApiError(1001, "请选择入离日期");
            Map<String, Object> channel = r.store.find("orderChannels", "id", r.num("orderChanel", 0));
            if (channel == null) throw new ApiError(1001, "请选择订单来源");
            Map<String, Object> deposit = r.store.find("depositObjs", "id", r.num("depositType", 0));
            if (deposit == null) throw new ApiError(1001, "请选择押金收取方式");
            r.need("remark");
            for (long d = in; d < out; d += DAY) {
                if (num(IndexEndpoints.cell(r.store, h, d).get("state")) != 1) throw new ApiError(1007, "所选日期不可预订");
            }
            long id = r.store.nextId() + 9000;
            Map<String, Object> o = Store.map("orderId", id, "type", 1, "state", 101L, "houseId", h.get("houseId"),
                    "lodgeId", h.get("lodgeunitId"), "roomTitle", h.get("lodgeunitName"), "houseTitle", h.get("houseName"),
                    "houseImage", h.get("lodgeCover"), "houseAddress", h.get("address"), "sourceName", channel.get("name"),
                    "channelType", channel.get("id"), "thirdOrderId", r.str("thirdOrderId"), "orderTime", System.currentTimeMillis(),
                    "checkInDate", in, "checkOutDate", out, "tenantName", name, "tenantMobile", mobile, "tenantCount", 1,
                    "accountMobile", mobile, "remarks", r.str("remark"), "tenantPayment", r.num("tenantPayment", 0),
                    "expectIncome", r.num("expectIncome", 0), "depositType", deposit.get("id"), "depositName", deposit.get("name"),
                    "receivableDeposit", 0, "depositOnline", 0, "depositState", 0, "depositStateName", "押金未付",
                    "faceAuthState", 0, "faceButton", 0, "inviteCommentState", 0, "bindAxnStatus", 0, "canSendOfflinePwd", false);
            r.store.list("orders").add(o);
            IndexEndpoints.markSold(r.store, num(h.get("houseId")), in, out, id, String.valueOf(channel.get("name")), name);
            return Store.map("orderId", id);
        });
    }

    // ---------------------------------------------------------------- helpers

    static long num(Object o) {
        return IndexEndpoints.num(o);
    }

    /** All orders, seeded day offsets turned into times, paid orders moved on. */
    static List<Map<String, Object>> orders(Store st) {
        List<Map<String, Object>> l = st.list("orders");
        long today = IndexEndpoints.today();
        for (Map<String, Object> o : l) {
            if (o.containsKey("checkInDay")) {
                o.put("orderTime", today + num(o.remove("orderDay")) * DAY + 10 * 60 * 60 * 1000L);
                o.put("checkInDate", today + num(o.remove("checkInDay")) * DAY);
                o.put("checkOutDate", today + num(o.remove("checkOutDay")) * DAY);
                Map<String, Object> c = (Map<String, Object>) o.get("commentInfo");
                if (c != null && c.containsKey("datetimeDay")) c.put("datetime", today + num(c.remove("datetimeDay")) * DAY);
            }
            if (num(o.get("state")) == 100 && StubServer.isPaid(st, o.get("orderId"))) o.put("state", 101L);
        }
        return l;
    }

    static Map<String, Object> order(Req r) {
        String id = r.need("orderId");
        orders(r.store);
        return r.store.get("orders", "orderId", id);
    }

    static Map<String, Object> flow(Req r, Map<String, Object> o, String desc) {
        r.store.list("orderFlows").add(Store.map("orderId", o.get("orderId"), "desc", desc, "time", System.currentTimeMillis()));
        o.put("contacted", true);
        return Store.map("state", true);
    }

    /** RespPay: the sign data for Alipay (1) or WeChat (2); nothing is paid until a test marks it. */
    static Map<String, Object> pay(Req r, Map<String, Object> o, long cents) {
        long type = r.num("payType", 0);
        String no = "P" + o.get("orderId") + "-" + r.store.nextId();
        r.store.list("payRequests").add(Store.map("orderId", o.get("orderId"), "endpoint", r.endpoint, "payType", type, "amount", cents, "payNo", no));
        Map<String, Object> config = r.store.obj("config");
        if (type == 1) {
            // The payInfo built here follows none of Alipay's app-payment format, which signs with
            // RSA or RSA2 and carries method, charset, sign_type, timestamp, version and the order
            // fields inside biz_content, rather than an MD5 over a key. Only the app's own
            // handling of the string is exercised, not Alipay's check.
            String info = "app_id=" + config.get("alipayAppId") + "&out_trade_no=" + no
                    + "&total_amount=" + String.format("%.2f", cents / 100.0) + "&subject=" + o.get("roomTitle");
            return Store.map("type", 1, "payInfo", info + "&sign=" + sign(info, config));
        } else if (type == 2) {
            String nonce = Long.toHexString(System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay's app payment signs six fields, including package with the fixed value
            // Sign=WXPay, but this string leaves package out and the response carries no package
            // field. So the sign here would not pass WeChat's own check.
            String data = "appid=" + config.get("wechatAppId") + "&noncestr=" + nonce + "&partnerid=" + config.get("wechatMchId")
                    + "&prepayid=wx" + no + "&timestamp=" + time;
            return Store.map("type", 2, "appId", config.get("wechatAppId"), "mchId", config.get("wechatMchId"), "prepayId", "wx" + no,
                    "nonceStr", nonce, "timeStamp", time, "sign", sign(data, config));
        }
        throw new ApiError(1001, "请选择支付方式");
    }

    /** MD5 over the pay data and the merchant key kept in config, as the pay gateways check it. */
    static String sign(String data, Map<String, Object> config) {
        return StubServer.md5Hex((data + "&key=" + config.get("payKey")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String pwd(Map<String, Object> o) {
        return String.format("%06d", num(o.get("orderId")) * 7919 % 1000000);
    }

    static String stateName(long state) {
        switch ((int) state) {
            case 105: return "待确认";
            case 100: return "待支付";
            case 101: return "待入住";
            case 102: return "入住中";
            case 103: return "已完成";
            default: return "已失效";
        }
    }

    static String time(Map<String, Object> o) {
        SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
        return f.format(new Date(num(o.get("checkInDate")))) + "-" + f.format(new Date(num(o.get("checkOutDate"))));
    }

    static long nights(Map<String, Object> o) {
        return Math.max(1, (num(o.get("checkOutDate")) - num(o.get("checkInDate"))) / DAY);
    }

    static Map<String, Object> page(Req r, List<Map<String, Object>> all, boolean byTime) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Store.page(all, (int) r.num("pageNo", 1), (int) r.num("pageSize", 20))) list.add(item(o, byTime));
        return Store.map("total", all.size(), "list", list);
    }

    /** OrderListItem; the buttons differ between the by-state and the by-time lists. */
    static Map<String, Object> item(Map<String, Object> o, boolean byTime) {
        long state = num(o.get("state"));
        long button = 0;
        if (byTime) {
            if (state == 101 || state == 102) button = 1 | 2;
            if (state == 103 && num(o.get("inviteCommentState")) == 0) button = 4;
        } else {
            if (state == 105) button = 4 | 8;
            if (state == 101 || state == 102) button = 2;
            if (state == 103) button = 1;
        }
        Map<String, Object> m = Store.map("orderId", o.get("orderId"), "state", state, "stateName", stateName(state),
                "sourceName", o.get("sourceName"), "button", button, "roomImage", o.get("houseImage"),
                "roomTitle", o.get("roomTitle") + "·" + o.get("houseTitle"), "nightCount", nights(o), "roomCount", 1, "time", time(o),
                "price", o.get("tenantPayment"), "arrivalTime", num(o.get("arrivalTime")), "leaveTime", num(o.get("leaveTime")),
                "checkInDate", o.get("checkInDate"), "checkOutDate", o.get("checkOutDate"), "expectRemark", o.get("expectRemark"),
                "tenantInfo", Store.map("count", o.get("tenantCount"), "name", o.get("tenantName"), "mobile", o.get("tenantMobile")),
                "depositState", num(o.get("depositState")), "depositStateName", o.get("depositStateName"),
                "faceAuthState", num(o.get("faceAuthState")),
                "bindAxnStatus", num(o.get("bindAxnStatus")), "bindAxnA", o.get("bindAxnA"), "bindAxnX", o.get("bindAxnX"));
        if (byTime) {
            boolean contacted = Boolean.TRUE.equals(o.get("contacted"));
            m.put("contactTenantState", contacted ? 1 : 0);
            m.put("contactTenantName", contacted ? "已联系房客" : "未联系房客");
            if (state == 101 || state == 102) {
                boolean set = num(o.get("arrivalTime")) > 0 || num(o.get("leaveTime")) > 0;
                m.put("expectInOutState", set ? 1 : 0);
                m.put("expectInOutName", set ? "已设置预计到离" : "未设置预计到离");
            }
            if (state == 103) {
                long invite = num(o.get("inviteCommentState"));
                m.put("inviteCommentState", invite == 0 ? 0 : 1);
                m.put("inviteCommentName", invite == 0 ? "未邀请评价" : invite == 1 ? "已邀请评价" : "无法邀请评价");
            }
            m.put("tentantInSchedule", schedule(o));
        }
        return m;
    }

    /** The five check-in steps: color 0 not yet, 1 done, 2 failed. */
    static List<Map<String, Object>> schedule(Map<String, Object> o) {
        long state = num(o.get("state")), deposit = num(o.get("depositState")), face = num(o.get("faceAuthState"));
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(Store.map("desc", "绑定微信", "color", state >= 101 && state != 104 || state == 100 ? 1 : 0));
        l.add(Store.map("desc", "押金支付", "color", deposit == 0 ? 2 : 1));
        l.add(Store.map("desc", "人脸认证", "color", face == 1 ? 1 : face == 2 ? 2 : 0));
        l.add(Store.map("desc", "临时密码", "color", o.get("offlinePwdSentTo") != null ? 1 : 0));
        l.add(Store.map("desc", "入住开门", "color", state == 102 || state == 103 ? 1 : 0));
        return l;
    }

    /** RespOrderDetail. */
    static Map<String, Object> detail(Store st, Map<String, Object> o) {
        long state = num(o.get("state"));
        long button;
        switch ((int) state) {
            case 105: button = 0x20 | 0x40; break;
            case 100: button = 2 | 4; break;
            case 101:
            case 102: button = 4 | 8; break;
            case 103: button = 1 | (Boolean.TRUE.equals(o.get("isDeposit")) || num(o.get("depositOnline")) == 0 ? 0 : 0x10); break;
            default: button = 0;
        }
        if (num(o.get("cleanOrderId")) > 0) button |= 0x80;
        List<Map<String, Object>> ammeters = new ArrayList<>();
        for (Object id : o.get("ammeterIds") == null ? new ArrayList<>() : (List<Object>) o.get("ammeterIds")) {
            Map<String, Object> a = st.find("ammeters", "deviceId", id);
            if (a != null) ammeters.add(a);
        }
        // while the offline deposit payment (operation 4) is offered, depositOnline is what paymentDepositCheckout charges
        List<Map<String, Object>> ops = (List<Map<String, Object>>) o.get("operationDeposit");
        boolean offlinePay = ops != null && ops.stream().anyMatch(m -> num(m.get("type")) == 4);
        Map<String, Object> d = Store.map("type", o.get("type"), "state", state, "stateName", stateName(state),
                "sourceName", o.get("sourceName"), "orderId", o.get("orderId"), "orderTime", o.get("orderTime"), "button", button,
                "roomTitle", o.get("roomTitle"), "checkInDate", o.get("checkInDate"), "checkOutDate", o.get("checkOutDate"),
                "houseInfo", IndexEndpoints.one(Store.map("lodgeId", o.get("lodgeId"), "roomTitle", o.get("roomTitle"),
                        "houseId", o.get("houseId"), "houseTitle", o.get("houseTitle"), "houseImage", o.get("houseImage"),
                        "nightCount", nights(o), "time", time(o), "houseAddress", o.get("houseAddress"))),
                "commentInfo", o.get("commentInfo"),
                "costInfo", Store.map("tenantPayment", o.get("tenantPayment"), "expectIncome", o.get("expectIncome"),
                        "detainServicePrice", num(o.get("detainServicePrice")), "detainUnServicePrice", num(o.get("detainUnServicePrice")),
                        "cancelOrderReason", o.get("cancelOrderReason")),
                "depositInfo", Store.map("depositType", o.get("depositType"), "receivableDeposit", o.get("receivableDeposit"),
                        "depositName", o.get("depositName"), "depositOnline", o.get(offlinePay ? "receivableDeposit" : "depositOnline"),
                        "isDeposit", Boolean.TRUE.equals(o.get("isDeposit")), "retreatedDeposit", num(o.get("retreatedDeposit")),
                        "detainDeposit", num(o.get("detainDeposit")), "detainDepositReason", o.get("detainDepositReason"),
                        "depositState", o.get("depositState"), "depositStateName", o.get("depositStateName")),
                "tenantInfo", Store.map("image", o.get("tenantImage"), "name", o.get("tenantName"),
                        "creditScore", num(o.get("creditScore")), "mobile", o.get("tenantMobile")),
                "checkInInfo", o.get("checkInInfo"),
                "expectTimeInfo", Store.map("button", state == 101 || state == 102, "arrivalTime", num(o.get("arrivalTime")),
                        "leaveTime", num(o.get("leaveTime")), "remark", o.get("expectRemark")),
                "channelType", o.get("channelType"), "thirdOrderId", o.get("thirdOrderId"), "remarks", o.get("remarks"),
                "faceAuthInfo", Store.map("faceAuthState", num(o.get("faceAuthState")), "faceButton", num(o.get("faceButton")),
                        "userName", o.get("faceUserName"), "idCard", o.get("faceIdCard"), "faceAuthStateName", o.get("faceAuthStateName")),
                "lockInfo", o.get("lockInfo"), "ammeterInfo", ammeters,
                "operationDeposit", o.get("operationDeposit"), "accountMobile", o.get("accountMobile"),
                "inviteCommentInfo", Store.map("inviteCommentState", num(o.get("inviteCommentState")),
                        "unableCommentReason", o.get("unableCommentReason")),
                "lodgeId", o.get("lodgeId"), "bindAxnA", o.get("bindAxnA"), "bindAxnX", o.get("bindAxnX"),
                "bindAxnStatus", num(o.get("bindAxnStatus")), "canSendOfflinePwd", Boolean.TRUE.equals(o.get("canSendOfflinePwd")),
                "cleanOrderId", num(o.get("cleanOrderId")));
        d.values().removeIf(v -> v == null);
        return d;
    }
}
