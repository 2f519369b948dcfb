/*
 * Stand-in backend for this machine (not the real mall backend): the cloud-warehouse paths of
 * API.Base — the stock a user holds, requests to ship it out (拨仓) and how the shipper handles
 * them (reject, hand to the factory, ship by scanning), exchanges, and the stock history.
 *
 * A shipping request has one state (PENDING, PARTIAL, FACTORY, SHIPPED, FACTORY_SHIPPED, DONE,
 * REJECTED); the applicant and the shipper each see their own status codes for it.
 */
package backend;

import backend.MallServer.ApiError;
import backend.MallServer.Req;
import backend.State.CloudApply;
import backend.State.CloudStock;
import backend.State.Line;
import backend.State.Product;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.MallServer.page;
import static backend.MallServer.text;
import static backend.ShopApi.intOf;
import static backend.ShopApi.parseArray;

class CloudApi {

    static final String PENDING = "PENDING";
    static final String PARTIAL = "PARTIAL";
    static final String FACTORY = "FACTORY";
    static final String SHIPPED = "SHIPPED";
    static final String FACTORY_SHIPPED = "FACTORY_SHIPPED";
    static final String DONE = "DONE";
    static final String REJECTED = "REJECTED";

    static void register(MallServer s) {
        s.route("yunmall/apps/yuncang/myYunCang_new", CloudApi::stock);
        s.route("yunmall/apps/yuncang/getYuncangDetail", r -> logs(r, "stock"));
        s.route("yunmall/apps/yuncang/getYuncangChangeDetail", r -> logs(r, "change"));
        s.route("yunmall/apps/shop/getChangeProductList", CloudApi::changeProducts);
        s.route("yunmall/api/order/changeYuncangGoods", CloudApi::exchange);
        s.route("yunmall/apps/yuncang/yuncang_out_apply_new", CloudApi::applyOut);
        s.route("yunmall/apps/yuncang/ycangApply_new", CloudApi::myApplies);
        s.route("yunmall/apps/yuncang/confirmApply", CloudApi::confirmApply);
        s.route("yunmall/apps/yuncang/getScanInfo", CloudApi::applyDetail);
        s.route("yunmall/apps/yuncang/scanList_new", r -> shipperList(r, true));
        s.route("yunmall/apps/yuncang/sacnComplateList", r -> shipperList(r, false));
        s.route("yunmall/apps/yuncang/rejectYunCang", CloudApi::reject);
        s.route("yunmall/app/yuncang/putYunCang", CloudApi::toFactory);
        s.route("yunmall/app/yuncangScan/applySendScanDetail", CloudApi::scanDetail);
        s.route("yunmall/app/yuncangScan/seriesYuncangScan", CloudApi::scan);
        s.route("yunmall/app/yuncangScan/reScanApplyByKdcode", r -> clearScans(r, r.str("kd_code")));
        s.route("yunmall/app/yuncangScan/reScanApply", r -> clearScans(r, null));
    }

    // ================================================================ stock

    /** GET: the caller's stock as CloudProduct entries (price: the agent price of one unit). */
    private static JsonElement stock(Req r) {
        JsonArray a = new JsonArray();
        for (CloudStock c : r.st.cloudStock) {
            Product p = r.st.product(c.goodsId);
            if (c.userId != r.user.id || c.size <= 0 || p == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("goods_id", c.goodsId);
            o.addProperty("goods_name", p.title);
            o.addProperty("yun_size", c.size);
            o.addProperty("unit", c.unit);
            o.addProperty("unitName", State.unitName(p, c.unit));
            o.addProperty("image", p.image);
            o.addProperty("price", State.agentPrice(p, c.unit));
            o.addProperty("own_user_id", c.ownUserId);
            a.add(o);
        }
        return a;
    }

    /** GET yearMonth, pageNum: stock movements or exchanges of that month as CloudDetail entries. */
    private static JsonElement logs(Req r, String kind) {
        List<JsonObject> list = new ArrayList<>();
        List<State.CloudLog> logs = new ArrayList<>(r.st.cloudLogs);
        logs.sort((a, b) -> Long.compare(b.time, a.time));
        for (State.CloudLog l : logs) {
            if (l.userId != r.user.id || !l.kind.equals(kind)) continue;
            if (!r.str("yearMonth").isEmpty() && !State.yearMonth(l.time).equals(r.str("yearMonth"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("createDate", State.format(l.time));
            o.addProperty("status", l.status);
            JsonArray detail = new JsonArray();
            for (State.LogLine ll : l.detail) {
                JsonObject d = new JsonObject();
                d.addProperty("name", ll.name);
                d.addProperty("amount", ll.amount);
                detail.add(d);
            }
            o.add("detail", detail);
            list.add(o);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static JsonElement changeProducts(Req r) {
        JsonArray a = new JsonArray();
        for (Product p : r.st.products) {
            if (!p.exchangeable || p.productPayType != 0 || p.saleType == 1) continue;
            int unit = ShopApi.listUnit(p);
            a.add(ShopApi.soonProduct(p, unit, State.agentPrice(p, unit)));
        }
        return a;
    }

    /** Takes size units of this product out of the caller's stock (of one shipper; any shipper when ownUserId is -1). */
    private static void takeStock(State st, int userId, int goodsId, int unit, int ownUserId, int size) {
        for (CloudStock c : st.cloudStock) {
            if (size == 0) break;
            if (c.userId == userId && c.goodsId == goodsId && c.unit == unit && (ownUserId < 0 || c.ownUserId == ownUserId) && c.size > 0) {
                int n = Math.min(size, c.size);
                c.size -= n;
                size -= n;
            }
        }
        if (size > 0) throw new IllegalStateException("stock checked before but short by " + size);
    }

    private static Product product(Req r, int id) {
        Product p = r.st.product(id);
        if (p == null) throw new ApiError("商品不存在");
        return p;
    }

    private static State.LogLine logLine(Product p, int unit, int amount) {
        State.LogLine l = new State.LogLine();
        l.name = p.title + "（" + State.unitName(p, unit) + "）";
        l.amount = amount;
        return l;
    }

    /**
     * POST selectDetails (goods given back, [{goods_id, size, unit}]), yunDetails (goods wanted),
     * bq_amount (the difference to pay), total_amount (value of the goods wanted), own_user_id,
     * payType (1 offline, 2 balance). The goods given back leave the stock and the difference is
     * paid from the balance, or offline; the exchange then waits for review (status 3), which
     * nothing here performs.
     */
    private static JsonElement exchange(Req r) {
        State st = r.st;
        User u = r.user;
        JsonArray give = parseArray(r.str("selectDetails"));
        JsonArray want = parseArray(r.str("yunDetails"));
        if (give.size() == 0 || want.size() == 0) throw new ApiError("请选择换货商品");
        double giveValue = 0, wantValue = 0;
        Map<String, Integer> given = new LinkedHashMap<>();
        for (JsonElement e : give) {
            JsonObject g = e.getAsJsonObject();
            Product p = product(r, intOf(g, "goods_id"));
            if (intOf(g, "size") <= 0) throw new ApiError("请选择换货数量");
            int need = given.merge(p.id + "/" + intOf(g, "unit"), intOf(g, "size"), Integer::sum);
            if (ShopApi.stockOf(st, u.id, p.id, intOf(g, "unit")) < need) throw new ApiError("云仓库存不足：" + p.title);
            giveValue += State.agentPrice(p, intOf(g, "unit")) * intOf(g, "size");
        }
        for (JsonElement e : want) {
            JsonObject w = e.getAsJsonObject();
            Product p = product(r, intOf(w, "goods_id"));
            if (!p.exchangeable || p.productPayType != 0) throw new ApiError(p.title + " 不能换货");
            if (intOf(w, "size") <= 0) throw new ApiError("请选择换货数量");
            wantValue += State.agentPrice(p, intOf(w, "unit")) * intOf(w, "size");
        }
        double diff = State.money(wantValue - giveValue);
        if (diff < 0) throw new ApiError("换货商品金额不足");
        if (Math.abs(diff - r.dbl("bq_amount")) > 0.01 || Math.abs(wantValue - r.dbl("total_amount")) > 0.01) {
            throw new ApiError("换货金额不符（应补 ¥" + diff + "），请重新选择");
        }
        ShopApi.checkVerified(u);
        boolean offline = r.num("payType") == 1;
        if (!offline) ShopApi.checkBalance(u, diff);
        List<State.LogLine> log = new ArrayList<>();
        for (JsonElement e : give) {
            JsonObject g = e.getAsJsonObject();
            Product p = st.product(intOf(g, "goods_id"));
            takeStock(st, u.id, p.id, intOf(g, "unit"), -1, intOf(g, "size"));
            log.add(logLine(p, intOf(g, "unit"), -intOf(g, "size")));
        }
        for (JsonElement e : want) {
            JsonObject w = e.getAsJsonObject();
            Product p = st.product(intOf(w, "goods_id"));
            log.add(logLine(p, intOf(w, "unit"), intOf(w, "size")));
        }
        if (diff > 0 && !offline) st.addMoney(u, -diff, 2, "云仓换货补差价");
        st.addCloudLog(u.id, "change", 3, log);
        JsonObject d = new JsonObject();
        d.addProperty("title", "提交成功");
        d.addProperty("msg_big", "换货申请已提交");
        d.addProperty("msg", "等待审核");
        d.addProperty("pay_type", ShopApi.payTypeText(offline ? 1 : 2));
        d.addProperty("create_time", State.format(State.now()));
        d.addProperty("balance", u.money);
        return d;
    }

    // ================================================================ shipping requests

    /**
     * POST receiver_id, post_fee, pay_fee, detail ([{goodsId, ownUserId, size, unit}]), payType (1
     * offline, 2 balance): ships goods out of the caller's stock. The postage is paid from the
     * balance, or offline; one request is made for each shipper (ownUserId) of the goods.
     */
    private static JsonElement applyOut(Req r) {
        State st = r.st;
        User u = r.user;
        State.Address address = ShopApi.myAddress(r, r.num("receiver_id"));
        JsonArray detail = parseArray(r.str("detail"));
        if (detail.size() == 0) throw new ApiError("请选择商品");
        Map<String, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : detail) {
            JsonObject d = e.getAsJsonObject();
            Product p = product(r, intOf(d, "goodsId"));
            if (intOf(d, "size") <= 0) throw new ApiError("请选择数量");
            String key = p.id + "/" + intOf(d, "unit") + "/" + intOf(d, "ownUserId");
            int need = wanted.merge(key, intOf(d, "size"), Integer::sum);
            int have = 0;
            for (CloudStock c : st.cloudStock) {
                if (c.userId == u.id && c.goodsId == p.id && c.unit == intOf(d, "unit") && c.ownUserId == intOf(d, "ownUserId")) have += c.size;
            }
            if (have < need) throw new ApiError("云仓库存不足：" + p.title);
        }
        double post = ShopApi.postage(address.province, detail, "size");
        if (Math.abs(post - r.dbl("post_fee")) > 0.01) throw new ApiError("运费已变化，应为 ¥" + post);
        ShopApi.checkVerified(u);
        boolean offline = r.num("payType") == 1;
        if (!offline) ShopApi.checkBalance(u, post);

        Map<Integer, CloudApply> byShipper = new LinkedHashMap<>();
        List<State.LogLine> log = new ArrayList<>();
        for (JsonElement e : detail) {
            JsonObject d = e.getAsJsonObject();
            Product p = st.product(intOf(d, "goodsId"));
            int unit = intOf(d, "unit"), size = intOf(d, "size"), shipper = intOf(d, "ownUserId");
            takeStock(st, u.id, p.id, unit, shipper, size);
            log.add(logLine(p, unit, -size));
            CloudApply a = byShipper.get(shipper);
            if (a == null) {
                a = new CloudApply();
                a.id = st.nextId();
                a.out_sn = "YC" + (100000 + a.id);
                a.userId = u.id;
                a.shipperId = shipper;
                a.state = PENDING;
                a.time = State.now();
                a.receiverName = address.receiver_name;
                a.receiverPhone = address.phone;
                a.receiverAddress = address.province + address.city + address.district + address.address;
                byShipper.put(shipper, a);
            }
            Line l = new Line();
            l.id = st.nextId();
            l.productId = p.id;
            l.unit = unit;
            l.realSendSize = size;
            l.name = p.title;
            l.image = p.image;
            l.unitName = State.unitName(p, unit);
            l.price = State.agentPrice(p, unit);
            a.lines.add(l);
        }
        List<CloudApply> made = new ArrayList<>(byShipper.values());
        made.get(0).postFee = post;
        for (CloudApply a : made) {
            st.cloudApplies.add(a);
            if (a.shipperId != 0) st.addMessage(a.shipperId, "order", "拨仓待发货", u.name + " 的拨仓申请 " + a.out_sn + " 待发货", u.avatar);
        }
        st.addCloudLog(u.id, "stock", 1, log);
        if (post > 0 && !offline) st.addMoney(u, -post, 2, "拨仓运费 " + made.get(0).out_sn);
        JsonObject d = new JsonObject();
        d.addProperty("title", "拨仓成功");
        d.addProperty("msg_big", "拨仓申请已提交");
        d.addProperty("msg", "等待发货");
        d.addProperty("order_sn", made.get(0).out_sn);
        d.addProperty("pay_type", ShopApi.payTypeText(offline ? 1 : 2));
        d.addProperty("create_time", State.format(made.get(0).time));
        d.addProperty("balance", u.money);
        return d;
    }

    /** What the applicant sees (CloudApplyAdapter: 4 parcels, 9 parcels + confirm for the buyer, 10 parcels + confirm). */
    static ShopApi.Status applicantStatus(CloudApply a) {
        switch (a.state) {
            case PENDING: return new ShopApi.Status(1, "待发货");
            case FACTORY: return new ShopApi.Status(2, "工厂发货中");
            case PARTIAL: return new ShopApi.Status(3, "部分发货");
            case SHIPPED: return new ShopApi.Status(9, "已发货");
            case FACTORY_SHIPPED: return new ShopApi.Status(10, "工厂已发货");
            case DONE: return new ShopApi.Status(4, "已完成");
            default: return new ShopApi.Status(5, "已驳回");
        }
    }

    /** What the shipper sees (SendExamineAdapter: 2 reject + ship, 6 parcels + ship, 3/4/9 parcels). */
    static ShopApi.Status shipperStatus(CloudApply a) {
        switch (a.state) {
            case PENDING: return new ShopApi.Status(2, "待发货");
            case PARTIAL: return new ShopApi.Status(6, "部分发货");
            case FACTORY: return new ShopApi.Status(8, "已提交工厂");
            case SHIPPED: return new ShopApi.Status(3, "已发货");
            case FACTORY_SHIPPED: return new ShopApi.Status(9, "工厂已发货");
            case DONE: return new ShopApi.Status(4, "已完成");
            default: return new ShopApi.Status(5, "已驳回");
        }
    }

    private static boolean matches(State st, CloudApply a, String keyword) {
        if (keyword.isEmpty() || a.out_sn.contains(keyword) || a.receiverName.contains(keyword)) return true;
        User u = st.user(a.userId);
        if (u != null && (u.name.contains(keyword) || u.phone.contains(keyword))) return true;
        for (Line l : a.lines) if (l.name.contains(keyword)) return true;
        return false;
    }

    private static JsonArray details(CloudApply a) {
        JsonArray details = new JsonArray();
        for (Line l : a.lines) {
            JsonObject d = new JsonObject();
            d.addProperty("image", l.image);
            d.addProperty("name", l.name);
            d.addProperty("size", l.realSendSize);
            d.addProperty("unitName", l.unitName);
            details.add(d);
        }
        return details;
    }

    private static List<CloudApply> newest(State st) {
        List<CloudApply> list = new ArrayList<>(st.cloudApplies);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        return list;
    }

    /** GET pageNum, keyword: the caller's own requests as CloudApply entries. */
    private static JsonElement myApplies(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (CloudApply a : newest(r.st)) {
            if (a.userId != r.user.id || !matches(r.st, a, r.str("keyword"))) continue;
            ShopApi.Status s = applicantStatus(a);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("order_sn", a.out_sn);
            o.addProperty("status1", s.text);
            o.addProperty("status2", s.code);
            o.add("details", details(a));
            o.addProperty("receiverName", a.receiverName);
            o.addProperty("receiverPhone", a.receiverPhone);
            o.addProperty("receiverAddress", a.receiverAddress);
            o.addProperty("buyerId", a.userId);
            o.addProperty("expressCount", a.parcels.size());
            list.add(o);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    /**
     * GET pageNum, keyword: requests the caller ships, as SendExamine entries — open ones
     * (scanList_new) or handled ones (sacnComplateList).
     */
    private static JsonElement shipperList(Req r, boolean open) {
        List<JsonObject> list = new ArrayList<>();
        for (CloudApply a : newest(r.st)) {
            boolean isOpen = a.state.equals(PENDING) || a.state.equals(PARTIAL) || a.state.equals(FACTORY);
            if (a.shipperId != r.user.id || isOpen != open || !matches(r.st, a, r.str("keyword"))) continue;
            ShopApi.Status s = shipperStatus(a);
            User buyer = r.st.user(a.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("out_sn", a.out_sn);
            o.addProperty("status1", s.text);
            o.addProperty("status2", s.code);
            o.addProperty("buyerName", buyer == null ? "" : buyer.name);
            o.add("details", details(a));
            o.addProperty("receiverName", a.receiverName);
            o.addProperty("receiverPhone", a.receiverPhone);
            o.addProperty("receiverAddress", a.receiverAddress);
            o.addProperty("expressCount", a.parcels.size());
            list.add(o);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static CloudApply mine(Req r, int id) {
        CloudApply a = r.st.apply(id);
        if (a == null || a.userId != r.user.id) throw new ApiError("拨仓申请不存在");
        return a;
    }

    private static CloudApply shipped(Req r, int id) {
        CloudApply a = r.st.apply(id);
        if (a == null || a.shipperId != r.user.id) throw new ApiError("拨仓申请不存在");
        return a;
    }

    /** GET id: the applicant confirms receipt. */
    private static JsonElement confirmApply(Req r) {
        CloudApply a = mine(r, r.num("id"));
        if (!a.state.equals(SHIPPED) && !a.state.equals(FACTORY_SHIPPED)) throw new ApiError("该申请还不能确认收货");
        a.state = DONE;
        for (State.Parcel p : a.parcels) p.events.add(ShopApi.event("已确认收货"));
        return text("确认收货成功");
    }

    /** GET id: one request in detail, for its applicant or its shipper. */
    private static JsonElement applyDetail(Req r) {
        CloudApply a = r.st.apply(r.num("id"));
        if (a == null || (a.userId != r.user.id && a.shipperId != r.user.id)) throw new ApiError("拨仓申请不存在");
        ShopApi.Status s = a.userId == r.user.id ? applicantStatus(a) : shipperStatus(a);
        User u = r.st.user(a.userId);
        double goods = 0;
        JsonArray detail = new JsonArray();
        for (Line l : a.lines) {
            goods += l.price * l.realSendSize;
            JsonObject d = new JsonObject();
            d.addProperty("product_img", l.image);
            d.addProperty("name", l.name);
            d.addProperty("unitName", l.unitName);
            d.addProperty("size", l.realSendSize);
            d.addProperty("scan_size", l.scanSize);
            detail.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("out_sn", a.out_sn);
        o.addProperty("order_sn", a.order_sn);
        o.addProperty("buyMan", "");
        o.addProperty("commitMan", u == null ? "" : u.name);
        o.addProperty("orderDate", State.format(a.time));
        o.addProperty("payType", 2);
        o.addProperty("status1", s.text);
        o.addProperty("status2", s.code);
        o.addProperty("total_price", State.money(goods));
        o.addProperty("post_fee", a.postFee);
        o.addProperty("point_pay", 0);
        o.addProperty("pay_money", a.postFee);
        o.addProperty("ziti_flag", false);
        o.addProperty("receiver_name", a.receiverName);
        o.addProperty("phone", a.receiverPhone);
        o.addProperty("address", a.receiverAddress);
        o.addProperty("product_img", a.lines.isEmpty() ? "" : a.lines.get(0).image);
        o.add("detail", detail);
        return o;
    }

    /** POST id: the shipper refuses a request; the goods go back into the applicant's stock and the postage back to the balance. */
    private static JsonElement reject(Req r) {
        CloudApply a = shipped(r, r.num("id"));
        if (!a.state.equals(PENDING)) throw new ApiError("该申请不能驳回");
        a.state = REJECTED;
        User applicant = r.st.user(a.userId);
        List<State.LogLine> log = new ArrayList<>();
        for (Line l : a.lines) {
            r.st.addStock(a.userId, l.productId, l.unit, a.shipperId, l.realSendSize);
            State.LogLine ll = new State.LogLine();
            ll.name = l.name + "（" + l.unitName + "）";
            ll.amount = l.realSendSize;
            log.add(ll);
        }
        r.st.addCloudLog(a.userId, "stock", 2, log);
        if (a.postFee > 0) r.st.addMoney(applicant, a.postFee, 3, "拨仓驳回退运费 " + a.out_sn);
        r.st.addMessage(a.userId, "order", "拨仓被驳回", "拨仓申请 " + a.out_sn + " 已被驳回，商品已退回云仓", r.user.avatar);
        return text("已驳回");
    }

    /** POST apply_id: the shipper hands a request to the factory warehouse. */
    private static JsonElement toFactory(Req r) {
        CloudApply a = shipped(r, r.num("apply_id"));
        if (!a.state.equals(PENDING)) throw new ApiError("该申请不能提交工厂");
        a.state = FACTORY;
        return text("已提交工厂发货");
    }

    /** GET apply_id: the request's lines as ScanCloudProduct entries. */
    private static JsonElement scanDetail(Req r) {
        CloudApply a = shipped(r, r.num("apply_id"));
        JsonArray list = new JsonArray();
        for (Line l : a.lines) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("goods_id", l.productId);
            o.addProperty("name", l.name);
            o.addProperty("scan_size", l.scanSize);
            o.addProperty("size", l.realSendSize);
            o.addProperty("unitName", l.unitName);
            list.add(o);
        }
        return list;
    }

    /** POST apply_id, fw_code, sendno, kd_com, goods_id: one scanned code shipped for this request. */
    private static JsonElement scan(Req r) {
        CloudApply a = shipped(r, r.num("apply_id"));
        if (!a.state.equals(PENDING) && !a.state.equals(PARTIAL)) throw new ApiError("该申请不是待发货状态");
        JsonObject d = ShopApi.scan(r, a.lines, a.parcels, r.num("goods_id"));
        if (d.get("shipp_status").getAsInt() == 1) {
            a.state = SHIPPED;
            r.st.addMessage(a.userId, "order", "拨仓已发货", "拨仓申请 " + a.out_sn + " 已发货", r.user.avatar);
        } else {
            a.state = PARTIAL;
        }
        return d;
    }

    /** POST apply_id[, kd_code, kd_com]: takes back the scans of one parcel, or of all. */
    private static JsonElement clearScans(Req r, String kdCode) {
        CloudApply a = shipped(r, r.num("apply_id"));
        if (!a.state.equals(PENDING) && !a.state.equals(PARTIAL) && !a.state.equals(SHIPPED)) throw new ApiError("该申请不能清除扫描");
        ShopApi.removeParcels(r, a.lines, a.parcels, kdCode);
        a.state = ShopApi.scanned(a.lines) > 0 ? PARTIAL : PENDING;
        return text("删除成功");
    }
}
