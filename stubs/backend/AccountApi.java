/*
 * Stand-in backend for this machine (not the real mall backend): the account paths of API.Base —
 * login and registration, the profile, real-name verification, upload tokens, balance and
 * recharges, points, messages, the team and its grants, team performance and price-difference
 * income.
 */
package backend;

import backend.MallServer.ApiError;
import backend.MallServer.Req;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import static backend.MallServer.page;
import static backend.MallServer.text;

class AccountApi {

    private static final Random RANDOM = new Random();

    /** Order states in which the goods have been paid for. */
    static final List<String> PAID_STATES = Arrays.asList(State.PAID, State.CLOUD, State.PARTIAL, State.SHIPPED,
            State.CLOUD_SHIPPED, State.DONE);

    static void register(MallServer s) {
        // ---- login, registration, SMS codes (no session needed)
        s.openRoute("yunmall/apps/login/login", AccountApi::login);
        s.openRoute("yunmall/apps/login/bindPhone", AccountApi::bindPhone);
        s.openRoute("yunmall/apps/login/findPassword", AccountApi::findPassword);
        s.openRoute("yunmall/weixin/mall/register/sendCode", AccountApi::sendCode);
        s.openRoute("yunmall/apps/invit/fastReg", AccountApi::register);

        // ---- profile
        s.route("yunmall/apps/account/getAccountInfo", AccountApi::accountInfo);
        s.route("yunmall/apps/newUsers/addInvitUser", AccountApi::bindUpUser);
        s.route("yunmall/apps/password/modifypwd", AccountApi::changePassword);
        s.route("yunmall/apps/newUsers/updateHeadImg", AccountApi::updateAvatar);
        s.route("yunmall/apps/newUsers/updateSex", AccountApi::updateSex);
        s.route("yunmall/apps/newUsers/updatePhone", AccountApi::updatePhone);
        s.route("yunmall/apps/newUsers/uploadAuthInfo", AccountApi::uploadAuthInfo);
        s.route("yunmall/apps/newUsers/getAuthInfo", AccountApi::authInfo);
        s.route("yunmall/apps/newHello/queryWeiXin", AccountApi::idCard);
        s.route("yunmall/weixin/mall/mine/addFeedBack", AccountApi::feedBack);
        s.route("yunmall/apps/newUsers/getUploadInfo", AccountApi::uploadInfo);

        // ---- balance and recharges
        s.route("yunmall/apps/userAccount/getUpUserInfo", AccountApi::upUserInfo);
        s.route("yunmall/apps/userAccount/user_chongzhi", AccountApi::recharge);
        s.route("yunmall/apps/userAccount/getMyChonZhiRecord", AccountApi::rechargeRecord);
        s.route("yunmall/apps/userAccount/getDownChongZhi", AccountApi::rechargeExamineList);
        s.route("yunmall/apps/userAccount/getDownChongZhiRecord", AccountApi::examineRecord);
        s.route("yunmall/apps/userAccount/auditDownChongZhi", AccountApi::rechargeExamine);
        s.route("yunmall/apps/userAccount/newGetsjDetail", AccountApi::paymentDetail);
        s.route("yunmall/apps/newUsers/disparityPrice", AccountApi::diffIncome);

        // ---- points
        s.route("yunmall/apps/jifen/signJifenList", AccountApi::score);
        s.route("yunmall/apps/jifen/jifenDetail", AccountApi::scoreDetail);
        s.route("yunmall/apps/jifen/jifenDeductibleAmount", AccountApi::scoreMoney);

        // ---- messages
        s.route("yunmall/apps/pageIndex/getMessageNums", r -> messageNums(r.st, r.user));
        s.route("yunmall/apps/mes/getOrderMsg_New", r -> messages(r, "order"));
        s.route("yunmall/apps/mes/getXitongMsg_New", r -> messages(r, "system"));
        s.route("yunmall/apps/mes/deleteMsg", AccountApi::deleteMessage);

        // ---- team
        s.route("yunmall/apps/teams/teamList", AccountApi::teamList);
        s.route("yunmall/apps/teams/userGrant", AccountApi::userGrant);
        s.route("yunmall/apps/teams/updateGrant", AccountApi::updateGrant);
        s.route("yunmall/apps/teams/downGrant", AccountApi::downGrant);
        s.route("yunmall/apps/teams/stopGrant", AccountApi::stopGrant);
        s.route("yunmall/apps/newUsers/performance", AccountApi::performance);
    }

    // ================================================================ login and registration

    /** POST name, password, third_type; or the WeChat form (third_token, third_id, ...). */
    private static JsonElement login(Req r) {
        User u;
        if (!r.str("third_token").isEmpty() || !r.str("third_id").isEmpty()) {
            u = null;
            for (User x : r.st.users) if (!x.wechatId.isEmpty() && x.wechatId.equals(r.str("third_id"))) u = x;
            if (u == null) throw new ApiError("该微信号未绑定手机号，请先绑定");
        } else {
            if (r.str("name").isEmpty() || r.str("password").isEmpty()) throw new ApiError("请输入账号和密码");
            u = r.st.userByPhone(r.str("name"));
            if (u == null || !u.password.equals(r.str("password"))) throw new ApiError("账号或密码错误");
        }
        return session(r.st, u);
    }

    /** Hands out a fresh random token for this user and answers the user object. */
    private static JsonObject session(State st, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.id);
        return userJson(st, u, token);
    }

    private static JsonElement bindPhone(Req r) {
        String phone = r.str("phone");
        checkCode(r.st, phone, r.str("code"));
        User u = r.st.userByPhone(phone);
        if (u == null) {
            u = newUser(r.st, phone, "");
            u.name = r.str("third_nickname").isEmpty() ? phone : r.str("third_nickname");
            u.avatar = r.str("third_headimage");
            u.sex = r.num("third_sex") == 2 ? 2 : 1;
        }
        u.wechatId = r.str("third_id");
        return session(r.st, u);
    }

    private static JsonElement findPassword(Req r) {
        User u = r.st.userByPhone(r.str("name"));
        if (u == null) throw new ApiError("该手机号未注册");
        checkCode(r.st, u.phone, r.str("code"));
        checkPassword(r.str("password"));
        u.password = r.str("password");
        return text("密码已重置");
    }

    /** No SMS leaves this machine: the code is kept (MallServer.smsCode) and printed. */
    private static JsonElement sendCode(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.st.smsCodes.put(phone, code);
        System.out.println("[stand-in backend] SMS code for " + phone + ": " + code);
        return text("验证码已发送");
    }

    private static JsonElement register(Req r) {
        String phone = r.str("name");
        if (!phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        if (r.st.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        checkCode(r.st, phone, r.str("code"));
        checkPassword(r.str("password"));
        newUser(r.st, phone, r.str("password"));
        return text("注册成功");
    }

    private static User newUser(State st, String phone, String password) {
        User u = new User();
        u.id = st.nextId();
        u.name = phone;
        u.phone = phone;
        u.password = password;
        u.userType = 1;
        u.time = State.now();
        st.users.add(u);
        return u;
    }

    private static void checkCode(State st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new ApiError("验证码错误");
        st.smsCodes.remove(phone);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw new ApiError("密码至少6位");
    }

    // ================================================================ profile

    /** The fields of the app's User entry, with the money figures worked out from the orders. */
    static JsonObject userJson(State st, User u, String token) {
        User up = st.user(u.upId);
        List<User> team = members(st, u.id);
        int newMembers = 0;
        double teamSales = 0;
        for (User m : team) {
            if (State.yearMonth(m.time).equals(State.yearMonth(State.now()))) newMembers++;
            teamSales += sales(st, m.id, 0);
        }
        double total = 0, month = 0;
        for (Income i : incomes(st, u.id)) {
            total += i.amount;
            if (State.yearMonth(i.order.time).equals(State.yearMonth(State.now()))) month += i.amount;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userType", u.userType);
        o.addProperty("token", token);
        o.addProperty("phone", u.phone);
        o.addProperty("level", u.level);
        o.addProperty("avatar", u.avatar);
        o.addProperty("idcard", u.idcard);
        // The app shows idcardName as the user's name (Mine header, my study); before real-name
        // verification that is the account's own name.
        o.addProperty("idcardName", u.idcardName.isEmpty() ? u.name : u.idcardName);
        o.addProperty("idVerifiedStatus", u.idVerifiedStatus);
        o.addProperty("sex", u.sex);
        o.addProperty("money", u.money);
        o.addProperty("score", u.score);
        o.addProperty("hisAccount", team.size());
        o.addProperty("newAccount", newMembers);
        o.addProperty("contractCode", u.contractCode);
        o.addProperty("teamId", u.upId);
        o.addProperty("superAgentPhone", up == null ? "" : up.phone);
        o.addProperty("superAgentName", up == null ? "" : up.name);
        o.addProperty("superAgentAvatar", up == null ? "" : up.avatar);
        o.addProperty("teamSales", State.money(teamSales));
        o.addProperty("monthProfit", State.money(month));
        o.addProperty("totalProfit", State.money(total));
        return o;
    }

    private static JsonElement accountInfo(Req r) {
        int id = r.num("id");
        if (id == 0 || id == r.user.id) return userJson(r.st, r.user, r.token);
        User u = r.st.user(id);
        if (u == null || !inTeamOf(r.st, u, r.user.id)) throw new ApiError("无权查看该用户");
        return userJson(r.st, u, "");
    }

    private static JsonElement bindUpUser(Req r) {
        if (r.user.upId != 0) throw new ApiError("您已绑定上级");
        User up = r.st.userByPhone(r.str("phone"));
        if (up == null || !State.isAgent(up)) throw new ApiError("该手机号不是代理");
        if (up.id == r.user.id || inTeamOf(r.st, up, r.user.id)) throw new ApiError("不能绑定自己或自己的下级");
        r.user.upId = up.id;
        r.user.state = 0;
        r.st.addMessage(up.id, "system", "新成员待授权", r.user.name + " 申请加入您的团队", r.user.avatar);
        return text("绑定成功，等待上级授权");
    }

    private static JsonElement changePassword(Req r) {
        if (!r.user.password.equals(r.str("pwd"))) throw new ApiError("原密码错误");
        checkPassword(r.str("npwd"));
        r.user.password = r.str("npwd");
        return text("修改成功");
    }

    private static JsonElement updateAvatar(Req r) {
        String avatar = r.str("avatar");
        if (avatar.isEmpty()) throw new ApiError("请上传头像");
        boolean isUrl = avatar.startsWith("http://") || avatar.startsWith("https://");
        if (!isUrl && !r.st.objects.containsKey(avatar)) throw new ApiError("头像文件不存在，请重新上传");
        r.user.avatar = MallServer.mediaUrl(r.st, avatar);
        return text("修改成功");
    }

    private static JsonElement updateSex(Req r) {
        int sex = r.num("sex");
        if (sex != 1 && sex != 2) throw new ApiError("性别参数错误");
        r.user.sex = sex;
        return text("修改成功");
    }

    private static JsonElement updatePhone(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        if (r.st.userByPhone(phone) != null) throw new ApiError("该手机号已被使用");
        checkCode(r.st, phone, r.str("code"));
        r.user.phone = phone;
        return text("手机号已更换");
    }

    private static JsonElement uploadAuthInfo(Req r) {
        if (r.user.idVerifiedStatus == 2) throw new ApiError("您已通过实名认证");
        if (r.str("idcardname").isEmpty()) throw new ApiError("请输入真实姓名");
        if (!r.str("idcard").matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiError("身份证号格式不正确");
        List<String> images = new ArrayList<>();
        for (String name : new String[]{"image1", "image2", "image3"}) {
            if (r.str(name).isEmpty()) throw new ApiError("请上传身份证照片");
            if (!r.st.objects.containsKey(r.str(name))) throw new ApiError("证件照片未上传完成，请重新上传");
            images.add(r.str(name));
        }
        r.user.idcardName = r.str("idcardname");
        r.user.idcard = r.str("idcard");
        r.user.idImages = images;
        r.user.idVerifiedStatus = 1;
        r.user.rejectText = "";
        r.st.addMessage(r.user.id, "system", "实名认证", "您的实名认证资料已提交，请等待审核", "");
        return text("提交成功，等待审核");
    }

    private static JsonElement authInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("name", r.user.idcardName);
        o.addProperty("idcard", r.user.idcard);
        o.addProperty("status", r.user.idVerifiedStatus);
        o.addProperty("rejectText", r.user.rejectText);
        return o;
    }

    /** Whether another account already verified with this ID number. */
    private static JsonElement idCard(Req r) {
        boolean used = false;
        for (User u : r.st.users) if (u.id != r.user.id && u.idcard.equalsIgnoreCase(r.str("idcard")) && !u.idcard.isEmpty()) used = true;
        JsonObject o = new JsonObject();
        o.addProperty("idcard", r.str("idcard"));
        o.addProperty("used", used);
        return o;
    }

    private static JsonElement feedBack(Req r) {
        if (r.str("content").isEmpty()) throw new ApiError("请输入反馈内容");
        State.Feedback f = new State.Feedback();
        f.userId = r.user.id;
        f.content = r.str("content");
        f.isAnon = r.num("isAnon");
        f.time = State.now();
        r.st.feedbacks.add(f);
        return text("感谢您的反馈");
    }

    /** Credentials for one OSS upload to this server; path is the key prefix to use. */
    private static JsonElement uploadInfo(Req r) {
        String type = r.str("type");
        if (!type.matches("[A-Za-z0-9_-]+")) throw new ApiError("上传类型错误");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("securityToken", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
        o.addProperty("path", "upload/" + type + "/");
        return o;
    }

    // ================================================================ balance and recharges

    private static JsonElement upUserInfo(Req r) {
        User up = r.st.user(r.user.upId);
        if (up == null) throw new ApiError("您还没有上级，无法充值");
        JsonObject o = new JsonObject();
        o.addProperty("upUserId", up.id);
        o.addProperty("name", up.name);
        o.addProperty("phone", up.phone);
        o.addProperty("avatar", up.avatar);
        o.addProperty("level", up.level);
        o.addProperty("userType", up.userType);
        return o;
    }

    /** POST amount, upUserId: a recharge request to the upline, who approves or rejects it. */
    private static JsonElement recharge(Req r) {
        User up = r.st.user(r.user.upId);
        if (up == null) throw new ApiError("您还没有上级，无法充值");
        if (r.num("upUserId") != up.id) throw new ApiError("只能向自己的上级申请充值");
        double amount = r.dbl("amount");
        if (amount <= 0 || amount != Math.floor(amount)) throw new ApiError("充值金额须为正整数");
        State.Recharge c = new State.Recharge();
        c.id = r.st.nextId();
        c.userId = r.user.id;
        c.upUserId = up.id;
        c.amount = (int) amount;
        c.state = 4;
        c.time = State.now();
        r.st.recharges.add(c);
        r.st.addMessage(up.id, "system", "充值审核", r.user.name + " 申请充值 " + c.amount + " 元，请审核", r.user.avatar);
        return text("充值申请已提交，等待上级审核");
    }

    private static String rechargeText(int state) {
        return state == 4 ? "待审核" : state == 5 ? "已驳回" : "已到账";
    }

    private static JsonObject rechargeJson(State st, State.Recharge c) {
        User u = st.user(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("amount", c.amount);
        o.addProperty("status1", rechargeText(c.state));
        o.addProperty("status2", c.state);
        o.addProperty("optionDate", State.format(c.time));
        o.addProperty("applyer", u == null ? "" : u.name);
        o.addProperty("phone", u == null ? "" : u.phone);
        o.addProperty("level", u == null ? 0 : u.level);
        return o;
    }

    private static boolean inMonth(long time, String yearMonth) {
        return yearMonth.isEmpty() || State.yearMonth(time).equals(yearMonth);
    }

    /** GET pageNum, yearMonth (yyyyMM; empty: every month). */
    private static JsonElement rechargeRecord(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Recharge c : MallServer.newest(r.st.recharges, x -> x.time)) {
            if (c.userId == r.user.id && inMonth(c.time, r.str("yearMonth"))) list.add(rechargeJson(r.st, c));
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static JsonElement rechargeExamineList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Recharge c : MallServer.newest(r.st.recharges, x -> x.time)) {
            if (c.upUserId == r.user.id && c.state == 4) list.add(rechargeJson(r.st, c));
        }
        return page(list, r.num("pageNum"), "datas");
    }

    /** GET pageNum, yearMonth, keyword (the applicant's name or phone). */
    private static JsonElement examineRecord(Req r) {
        String keyword = r.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (State.Recharge c : MallServer.newest(r.st.recharges, x -> x.time)) {
            if (c.upUserId != r.user.id || c.state == 4 || !inMonth(c.time, r.str("yearMonth"))) continue;
            User u = r.st.user(c.userId);
            if (!keyword.isEmpty() && (u == null || !(u.name.contains(keyword) || u.phone.contains(keyword)))) continue;
            list.add(rechargeJson(r.st, c));
        }
        return page(list, r.num("pageNum"), "datas");
    }

    /** POST id, type (1 agree, 2 reject). Approval credits the applicant's balance. */
    private static JsonElement rechargeExamine(Req r) {
        State.Recharge c = null;
        for (State.Recharge x : r.st.recharges) if (x.id == r.num("id")) c = x;
        if (c == null || c.upUserId != r.user.id) throw new ApiError("没有这条充值申请");
        if (c.state != 4) throw new ApiError("该申请已审核");
        User applicant = r.st.user(c.userId);
        if (r.num("type") == 1) {
            c.state = 6;
            r.st.addMoney(applicant, c.amount, 1, "充值");
            r.st.addMessage(applicant.id, "system", "充值到账", "您申请的 " + c.amount + " 元充值已到账", r.user.avatar);
            return text("已同意充值");
        } else if (r.num("type") == 2) {
            c.state = 5;
            r.st.addMessage(applicant.id, "system", "充值被驳回", "您申请的 " + c.amount + " 元充值被上级驳回", r.user.avatar);
            return text("已驳回申请");
        }
        throw new ApiError("审核类型错误");
    }

    /** GET pageNum, yearMonth, type (0 all, 1 recharges, 2 payments, 3 refunds). */
    private static JsonElement paymentDetail(Req r) {
        int type = r.num("type");
        List<JsonObject> list = new ArrayList<>();
        for (State.MoneyRecord m : MallServer.newest(r.st.moneyRecords, x -> x.time)) {
            if (m.userId != r.user.id || !inMonth(m.time, r.str("yearMonth")) || (type != 0 && m.kind != type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("amount", (m.amount >= 0 ? "+" : "") + String.format("%.2f", m.amount));
            o.addProperty("status1", m.title);
            o.addProperty("status2", m.kind);
            o.addProperty("createDate", State.format(m.time));
            list.add(o);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    /** Price-difference income: what a downline paid above the agent price on orders from this seller. */
    static class Income {
        State.Order order;
        State.Line line;
        double amount;
    }

    static List<Income> incomes(State st, int sellerId) {
        List<Income> list = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (o.sellerId != sellerId || !PAID_STATES.contains(o.state)) continue;
            for (State.Line l : o.lines) {
                State.Product p = st.product(l.productId);
                if (p == null) continue;
                double diff = (l.price - State.agentPrice(p, l.unit)) * (l.realSendSize + l.yunSize);
                if (diff > 0.001) {
                    Income i = new Income();
                    i.order = o;
                    i.line = l;
                    i.amount = State.money(diff);
                    list.add(i);
                }
            }
        }
        return list;
    }

    /** GET yearMonth, pageNum: {monthAmount, nextPage, datas: [{createDate, details: [...]}]} grouped by day. */
    private static JsonElement diffIncome(Req r) {
        String yearMonth = r.str("yearMonth").isEmpty() ? State.yearMonth(State.now()) : r.str("yearMonth");
        Map<String, JsonArray> days = new LinkedHashMap<>();
        double monthAmount = 0;
        List<Income> incomes = incomes(r.st, r.user.id);
        incomes.sort((a, b) -> Long.compare(b.order.time, a.order.time));
        for (Income i : incomes) {
            if (!State.yearMonth(i.order.time).equals(yearMonth)) continue;
            monthAmount += i.amount;
            User buyer = r.st.user(i.order.buyerId);
            JsonObject d = new JsonObject();
            d.addProperty("name", (buyer == null ? "" : buyer.name) + " 购买 " + i.line.name);
            d.addProperty("createDate", State.format(i.order.time));
            d.addProperty("serialNumber", i.order.order_sn);
            d.addProperty("ammount", i.amount);
            days.computeIfAbsent(State.day(i.order.time), k -> new JsonArray()).add(d);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("createDate", e.getKey());
            o.add("details", e.getValue());
            list.add(o);
        }
        JsonObject data = page(list, r.num("pageNum"), "datas");
        data.addProperty("monthAmount", (int) monthAmount);
        return data;
    }

    // ================================================================ points

    /** GET yearMonth: {score, days: [days of that month on which points were earned]}. */
    private static JsonElement score(Req r) {
        JsonArray days = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (State.PointRecord p : r.st.pointRecords) {
            if (p.userId != r.user.id || p.count <= 0 || !State.yearMonth(p.time).equals(r.str("yearMonth"))) continue;
            cal.setTimeInMillis(p.time * 1000);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            if (!seen.contains(day)) {
                seen.add(day);
                days.add(day);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("score", r.user.score);
        o.add("days", days);
        return o;
    }

    /** GET type (0 all, 1 earned, 2 spent), pageNum: points records grouped by day. */
    private static JsonElement scoreDetail(Req r) {
        int type = r.num("type");
        Map<String, JsonObject> days = new LinkedHashMap<>();
        List<State.PointRecord> records = new ArrayList<>(r.st.pointRecords);
        records.sort((a, b) -> Long.compare(b.time, a.time));
        for (State.PointRecord p : records) {
            if (p.userId != r.user.id || (type == 1 && p.count <= 0) || (type == 2 && p.count >= 0)) continue;
            JsonObject day = days.get(State.day(p.time));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", p.time);
                day.add("details", new JsonArray());
                days.put(State.day(p.time), day);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", p.title);
            d.addProperty("count", p.count);
            day.getAsJsonArray("details").add(d);
        }
        return page(new ArrayList<>(days.values()), r.num("pageNum"), "datas");
    }

    /** 100 points are worth one yuan; points are used in steps of 100. */
    static final int POINT_STEP = 100;

    static double pointValue(int points) {
        return State.money(points / 100.0);
    }

    /** POST point, money, payType: {score, space, money} — what these points take off this amount. */
    private static JsonElement scoreMoney(Req r) {
        int point = r.num("point");
        if (point < 0) throw new ApiError("积分数量错误");
        if (point > r.user.score) throw new ApiError("积分不足");
        JsonObject o = new JsonObject();
        o.addProperty("score", r.user.score);
        o.addProperty("space", POINT_STEP);
        o.addProperty("money", Math.min(pointValue(point), Math.max(0, r.dbl("money"))));
        return o;
    }

    // ================================================================ messages

    static JsonObject messageNums(State st, User u) {
        int orderNum = 0, sysNum = 0, expressNum = 0;
        long orderDate = 0, sysDate = 0, expressDate = 0;
        for (State.Message m : st.messages) {
            if (m.userId != u.id) continue;
            if (m.kind.equals("order")) {
                orderDate = Math.max(orderDate, m.time);
                if (!m.read) orderNum++;
            } else {
                sysDate = Math.max(sysDate, m.time);
                if (!m.read) sysNum++;
            }
        }
        for (State.Parcel p : ShopApi.myParcels(st, u)) {
            expressDate = Math.max(expressDate, p.time);
            if (!p.seen) expressNum++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalNum", orderNum + sysNum + expressNum);
        o.addProperty("orderNum", orderNum);
        o.addProperty("orderDate", orderDate);
        o.addProperty("expressNum", expressNum);
        o.addProperty("expressDate", expressDate);
        o.addProperty("sysNum", sysNum);
        o.addProperty("sysDate", sysDate);
        return o;
    }

    /** One page of order or system messages, newest first; the messages on it count as read. */
    private static JsonElement messages(Req r, String kind) {
        List<State.Message> mine = new ArrayList<>();
        for (State.Message m : r.st.messages) if (m.userId == r.user.id && m.kind.equals(kind)) mine.add(m);
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        List<JsonObject> list = new ArrayList<>();
        for (State.Message m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("avatar", m.avatar);
            o.addProperty("orderStatus", m.title);
            o.addProperty("orderDate", State.format(m.time));
            o.addProperty("content", m.content);
            list.add(o);
        }
        JsonObject data = page(list, r.num("pageNum"), "datas");
        for (JsonElement e : data.getAsJsonArray("datas")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            for (State.Message m : mine) if (m.id == id) m.read = true;
        }
        return data;
    }

    private static JsonElement deleteMessage(Req r) {
        State.Message found = null;
        for (State.Message m : r.st.messages) if (m.id == r.num("id") && m.userId == r.user.id) found = m;
        if (found == null) throw new ApiError("没有这条消息");
        r.st.messages.remove(found);
        return text("删除成功");
    }

    // ================================================================ team

    static List<User> members(State st, int upId) {
        List<User> list = new ArrayList<>();
        for (User u : st.users) if (u.upId == upId && upId != 0) list.add(u);
        return list;
    }

    /** Whether u is somewhere below the user with this id. */
    static boolean inTeamOf(State st, User u, int topId) {
        for (int guard = 0; u != null && u.upId != 0 && guard < 50; guard++) {
            if (u.upId == topId) return true;
            u = st.user(u.upId);
        }
        return false;
    }

    /** Total of the paid orders this user bought since the given time. */
    static double sales(State st, int buyerId, long since) {
        double sum = 0;
        for (State.Order o : st.orders) {
            if (o.buyerId == buyerId && o.time >= since && PAID_STATES.contains(o.state)) sum += o.goodsTotal;
        }
        return State.money(sum);
    }

    /** GET pageNum, type (0 members, 1 waiting for a grant), keyword, down_user_id (a downline's team). */
    private static JsonElement teamList(Req r) {
        int baseId = r.user.id;
        if (r.num("down_user_id") != 0) {
            User down = r.st.user(r.num("down_user_id"));
            if (down == null || !inTeamOf(r.st, down, r.user.id)) throw new ApiError("无权查看该团队");
            baseId = down.id;
        }
        String keyword = r.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (User m : members(r.st, baseId)) {
            boolean waiting = m.state == 0;
            if ((r.num("type") == 1) != waiting) continue;
            if (!keyword.isEmpty() && !(m.name.contains(keyword) || m.phone.contains(keyword))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("userId", m.id);
            o.addProperty("avatar", m.avatar);
            o.addProperty("name", m.name);
            o.addProperty("level", m.level);
            o.addProperty("userType", m.userType);
            o.addProperty("state", m.state);
            o.addProperty("phone", m.phone);
            o.addProperty("wechat", m.wechat);
            o.addProperty("consume", sales(r.st, m.id, 0));
            o.addProperty("amount", m.money);
            list.add(o);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static User member(Req r) {
        User m = r.st.user(r.num("user_id"));
        if (m == null || m.upId != r.user.id) throw new ApiError("该用户不是您的团队成员");
        if (!State.isAgent(r.user)) throw new ApiError("只有代理可以授权");
        return m;
    }

    /** Grants a waiting member: the member becomes an agent (会员) of this team. */
    private static JsonElement userGrant(Req r) {
        User m = member(r);
        if (m.state != 0) throw new ApiError("该成员已授权");
        m.state = 1;
        m.userType = 2;
        if (m.level == 0) m.level = 11;
        r.st.addMessage(m.id, "system", "授权成功", "您已被授权为" + levelName(m.level), r.user.avatar);
        return text("授权成功");
    }

    /** Raises an agent member one level, never to the granting agent's own level or above. */
    private static JsonElement updateGrant(Req r) {
        User m = member(r);
        if (!State.isAgent(m) || m.state == 0) throw new ApiError("请先授权该成员");
        if (m.level - 1 <= r.user.level) throw new ApiError("不能升级到与自己相同或更高的等级");
        m.level -= 1;
        r.st.addMessage(m.id, "system", "等级提升", "您已升级为" + levelName(m.level), r.user.avatar);
        return text("升级成功");
    }

    /** Makes an agent member a platform user (visitor) again. */
    private static JsonElement downGrant(Req r) {
        User m = member(r);
        if (!State.isAgent(m)) throw new ApiError("该成员已是平台用户");
        m.userType = 1;
        m.level = 0;
        r.st.addMessage(m.id, "system", "等级变更", "您已被调整为平台用户", r.user.avatar);
        return text("已降级为平台用户");
    }

    private static JsonElement stopGrant(Req r) {
        User m = member(r);
        if (m.state == 2) throw new ApiError("已停止授权");
        if (m.state == 0) throw new ApiError("该成员尚未授权");
        m.state = 2;
        return text("已停止授权");
    }

    static String levelName(int level) {
        switch (level) {
            case 8: return "营销总监";
            case 9: return "总经销";
            case 10: return "销售经理";
            case 11: return "会员";
            default: return "代理";
        }
    }

    /** The start of the period: 0 this month, 1 this year, 2 all time. */
    private static long periodStart(int type) {
        if (type == 2) return 0;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (type == 1) cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    private static double teamAchievement(State st, int userId, long since) {
        double sum = 0;
        for (User m : members(st, userId)) sum += sales(st, m.id, since);
        return State.money(sum);
    }

    /** GET pageNum, type (period): the team's sales, members ranked by their sales, my rank among my peers. */
    private static JsonElement performance(Req r) {
        long since = periodStart(r.num("type"));
        List<User> team = members(r.st, r.user.id);
        List<double[]> ranked = new ArrayList<>();   // {userId, amount}
        for (User m : team) ranked.add(new double[]{m.id, sales(r.st, m.id, since)});
        ranked.sort((a, b) -> Double.compare(b[1], a[1]));
        List<JsonObject> list = new ArrayList<>();
        for (double[] e : ranked) {
            User m = r.st.user((int) e[0]);
            JsonObject o = new JsonObject();
            o.addProperty("name", m.name);
            o.addProperty("avatar", m.avatar);
            o.addProperty("amount", e[1]);
            list.add(o);
        }
        double mine = teamAchievement(r.st, r.user.id, since);
        int rank = 1;
        if (r.user.upId != 0) {
            for (User peer : members(r.st, r.user.upId)) {
                if (peer.id != r.user.id && teamAchievement(r.st, peer.id, since) > mine) rank++;
            }
        }
        JsonObject data = page(list, r.num("pageNum"), "datas");
        data.addProperty("teamPerson", team.size());
        data.addProperty("teamAchievement", mine);
        data.addProperty("rank", rank);
        return data;
    }
}
