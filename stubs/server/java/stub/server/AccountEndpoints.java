// Stand-in for the app's API server (not served anywhere): the Account area's endpoints. See stubs/server/README.md.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/** Start, login (SMS code / user name + password), personal info, log off, push device bind/unbind, socket host. */
public class AccountEndpoints {

    public static void register(StubServer s) {
        s.on("device/startSoftWare", r -> Store.map(
                "hotline", r.store.obj("config").get("hotline"), "roleType", r.user.get("roleType")));

        s.open("device/socketHost", r -> Store.map(
                "state", 1, "hostAddr", StubServer.HOST, "hostPort", String.valueOf(StubServer.SOCKET_PORT)));

        // SMS gateway stand-in: the code is kept in "smsCodes" (StubServer.lastSmsCode reads it)
        s.open("user/getLoginAuthCode", r -> {
            String mobile = mobile(r);
            userByMobile(r, mobile);
            r.store.obj("smsCodes").put(mobile, String.format("%06d", new Random().nextInt(1000000)));
            return Store.map("state", true);
        });

        s.open("user/login", r -> {
            // LoginReq carries all four fields (the other tab's keep their last value): the mobile's current SMS code
            // or a matching user name + password lets the user in; refused with the error of what the request gave
            String password = r.str("password"), userName = r.str("userName"), code = r.str("authCode");
            boolean named = !(userName == null || userName.isEmpty() || password == null || password.isEmpty());
            String mobile = named ? r.str("mobile") : mobile(r);
            Map<String, Object> user;
            if (code != null && !code.isEmpty() && code.equals(r.store.obj("smsCodes").get(mobile))) {
                user = userByMobile(r, mobile);
                r.store.obj("smsCodes").remove(mobile);
            } else if (named) {
                user = r.store.find("users", "userName", userName);
                if (user == null) user = r.store.find("users", "mobile", userName);
                if (user == null || !password.equals(user.get("password"))) throw new ApiError(1003, "用户名或密码错误");
            } else {
                throw new ApiError(1002, "验证码错误");
            }
            return userInfo(user, StubServer.newSession(r.store, user));
        });

        s.on("user/getPersonalInfo", r -> userInfo(r.user, r.str("ticket")));

        s.on("user/logOff", r -> {
            r.store.obj("sessions").remove(r.str("ticket"));
            return Store.map("state", true);
        });

        s.on("device/bindDevice", r -> {
            String token = r.need("token");
            r.store.list("devices").removeIf(d -> token.equals(d.get("token")));
            r.store.list("devices").add(Store.map("userId", r.user.get("id"), "token", token, "pushType", r.str("pushType")));
            return Store.map("state", true);
        });

        s.open("device/unbindDevice", r -> {
            String token = r.need("token");
            r.store.list("devices").removeIf(d -> token.equals(d.get("token")));
            return Store.map("state", true);
        });

        s.open("device/feedbackPush", r -> {
            r.store.list("pushFeedback").add(Store.map("pushId", r.num("pushId", 0), "status", r.num("status", 0)));
            return Store.map("state", true);
        });
    }

    static String mobile(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new ApiError(1001, "请输入正确的手机号");
        return mobile;
    }

    static Map<String, Object> userByMobile(Req r, String mobile) {
        Map<String, Object> user = r.store.find("users", "mobile", mobile);
        if (user == null) throw new ApiError(1006, "该手机号未开通账号");
        return user;
    }

    /** UserInfoResp: the user without password, with the session ticket. */
    static Map<String, Object> userInfo(Map<String, Object> user, String ticket) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("password");
        info.put("ticket", ticket);
        return info;
    }
}
