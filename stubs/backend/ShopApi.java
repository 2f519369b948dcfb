/*
 * Stand-in backend for this machine (not the real mall backend): the shop paths of API.Base — the
 * home page, the mall and product detail, the cart, addresses, postage and prices, placing and
 * paying orders, my orders and team (shop) orders, shipping by scanning codes, parcels and retail
 * orders.
 *
 * An order has one state (State.UNPAID ... State.CANCELLED); the status pair the app shows
 * (status1 text, status2 code) is worked out per viewer: the buyer sees "my order" codes, the
 * seller and the upline who was asked to ship see "team order" codes.
 */
package backend;

import backend.MallServer.ApiError;
import backend.MallServer.Req;
import backend.State.Address;
import backend.State.Line;
import backend.State.Order;
import backend.State.Parcel;
import backend.State.Product;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.MallServer.array;
import static backend.MallServer.page;
import static backend.MallServer.text;

class ShopApi {

    static void register(MallServer s) {
        // ---- home, mall, product
        s.route("yunmall/apps/pageIndex/getIndexInfo", ShopApi::home);
        s.route("yunmall/apps/activity/getActivity", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", r.st.home.activity.imageUrl);
            o.addProperty("url", r.st.home.activity.url);
            return o;
        });
        s.route("yunmall/weixin/mall/home/getAppVersion", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", r.st.home.version.url);
            o.addProperty("versionState", r.st.home.version.versionState);
            o.addProperty("update_flag", r.st.home.version.update_flag);
            return o;
        });
        s.route("yunmall/app/search/searchKey", r -> {
            JsonArray a = new JsonArray();
            for (String k : r.st.home.searchKeys) {
                JsonObject o = new JsonObject();
                o.addProperty("name", k);
                a.add(o);
            }
            return a;
        });
        s.route("yunmall/apps/shop/getShopList", ShopApi::mallList);
        s.route("yunmall/weixin/mall/home/detailInfoApp", ShopApi::productDetail);
        s.route("yunmall/apps/shop/getProductList", ShopApi::fastBuy);

        // ---- cart
        s.route("yunmall/apps/shop/getMyCart", ShopApi::cart);
        s.route("yunmall/weixin/mall/home/addCartApp", ShopApi::addCart);
        s.route("yunmall/weixin/mall/home/deleteCartApp", ShopApi::deleteCart);

        // ---- addresses, postage, prices
        s.route("yunmall/weixin/mall/order/address/list", ShopApi::addressList);
        s.route("yunmall/weixin/mall/order/address/add", r -> saveAddress(r, null));
        s.route("yunmall/weixin/mall/order/address/update", r -> saveAddress(r, myAddress(r, r.num("id"))));
        s.route("yunmall/weixin/mall/order/address/delete", ShopApi::deleteAddress);
        s.route("yunmall/weixin/mall/order/address/setDefaultAdr", ShopApi::setDefaultAddress);
        s.route("yunmall/weixin/mall/mine/getDeliveryPriceByProductId", r ->
                new com.google.gson.JsonPrimitive(postage(r.str("province"), parseArray(r.str("goodsList")), "size")));
        s.route("yunmall/api/order/reCalcPrice", ShopApi::reCalcPrice);

        // ---- orders
        s.route("yunmall/api/order/add", ShopApi::addOrder);
        s.route("yunmall/apps/myOrder/pay_order", ShopApi::payOrder);
        s.route("yunmall/apps/myOrder/newlistapp", ShopApi::orderList);
        s.route("yunmall/apps/myOrder/cancelOrder", ShopApi::cancelOrder);
        s.route("yunmall/apps/myOrder/affirmNew", ShopApi::confirmOrder);
        s.route("yunmall/apps/myOrder/appQueryOrderDetail", ShopApi::orderDetail);
        s.route("yunmall/apps/teamOrder/teamOrderList", ShopApi::teamOrderList);
        s.route("yunmall/api/order/financeDaoZhangForUser", ShopApi::confirmMoney);
        s.route("yunmall/api/order/post_upuser_send_new", ShopApi::upUserSend);
        s.route("yunmall/weixin/mall/order/putmyYunCang", ShopApi::cloudSend);
        s.route("yunmall/apps/retail/addOrder", ShopApi::retailOrder);

        // ---- shipping by scanning, parcels
        s.route("yunmall/weixin/mall/order/kd/expressCom", ShopApi::expressCompanies);
        s.route("yunmall/app/orderScan/orderSendScanDetail", ShopApi::scanDetail);
        s.route("yunmall/app/orderScan/seriesOrderScan", ShopApi::scanOrder);
        s.route("yunmall/app/orderScan/reScanOrderByKdcode", r -> clearOrderScans(r, r.str("kd_code")));
        s.route("yunmall/app/orderScan/reScanOrder", r -> clearOrderScans(r, null));
        s.route("yunmall/apps/mes/expressMesList", ShopApi::parcelList);
        s.route("yunmall/apps/mes/queryExpressDetail", ShopApi::parcelDetail);
    }

    // ================================================================ home and mall

    private static JsonElement home(Req r) {
        State st = r.st;
        JsonArray recommend = new JsonArray();
        for (State.Recommend rec : st.home.recommend) {
            JsonObject o = new JsonObject();
            o.addProperty("image", rec.image);
            JsonArray items = new JsonArray();
            for (int id : rec.productIds) {
                Product p = st.product(id);
                if (p == null) continue;
                JsonObject i = new JsonObject();
                i.addProperty("id", p.id);
                i.addProperty("image", p.image);
                i.addProperty("title", p.title);
                i.addProperty("desc", p.desc);
                items.add(i);
            }
            o.add("recommendList", items);
            recommend.add(o);
        }
        JsonArray big = new JsonArray();
        for (int id : st.home.recommendBig) {
            Product p = st.product(id);
            if (p == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("title", p.title);
            o.addProperty("desc", p.desc);
            o.addProperty("image", p.image);
            o.addProperty("singleMarketPrice", p.singleMarketPrice);
            o.addProperty("boxMarketPrice", p.boxMarketPrice);
            big.add(o);
        }
        JsonArray banner = new JsonArray();
        for (State.Banner b : st.home.banners) banner.add(bannerJson(b));
        JsonArray announcement = new JsonArray();
        for (State.Announcement a : st.home.announcements) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("title", a.title);
            announcement.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("recommend", recommend);
        data.add("recommendBigList", big);
        data.add("banner", banner);
        data.add("announcement", announcement);
        data.add("mesNum", AccountApi.messageNums(st, r.user));
        return data;
    }

    static JsonObject bannerJson(State.Banner b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("image", b.image);
        o.addProperty("title", b.title);
        o.addProperty("url", b.url);
        return o;
    }

    /** GET typeId: the categories and the products of one category (type 0 holds every product). */
    private static JsonElement mallList(Req r) {
        JsonArray types = new JsonArray();
        for (State.MallType t : r.st.mallTypes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("image", t.image);
            o.addProperty("title", t.title);
            o.addProperty("imageSelected", t.imageSelected);
            o.addProperty("sortIndex", t.sortIndex);
            types.add(o);
        }
        JsonArray products = new JsonArray();
        for (Product p : r.st.products) {
            if (r.num("typeId") != 0 && p.typeId != r.num("typeId")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("image", p.image);
            o.addProperty("title", p.title);
            o.addProperty("desc", p.desc);
            o.addProperty("singleUnitName", p.singleUnitName);
            o.addProperty("boxUnitName", p.boxUnitName);
            o.addProperty("singleMarketPrice", p.singleMarketPrice);
            o.addProperty("boxMarketPrice", p.boxMarketPrice);
            o.addProperty("rate", p.rate);
            products.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("typeList", types);
        data.add("productList", products);
        return data;
    }

    static Product product(Req r, int id) {
        Product p = r.st.product(id);
        if (p == null) throw new ApiError("商品不存在");
        return p;
    }

    /** GET mId: the fields of the app's DetailProduct entry. */
    private static JsonElement productDetail(Req r) {
        Product p = product(r, r.num("mId"));
        int standard = p.boxPrice >= 0 ? 1 : 2;
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p.id);
        o.addProperty("product_name", p.title);
        o.addProperty("singlePrice", p.singlePrice);
        o.addProperty("boxPrice", p.boxPrice);
        o.addProperty("product_img_url", p.image);
        o.addProperty("singleMarketPrice", p.singleMarketPrice);
        o.addProperty("boxMarketPrice", p.boxMarketPrice);
        o.addProperty("rate", p.rate);
        o.addProperty("product_detail", p.detailHtml);
        JsonArray imgs = new JsonArray();
        for (String url : p.imgs.isEmpty() ? Arrays.asList(p.image) : p.imgs) {
            JsonObject i = new JsonObject();
            i.addProperty("image_url", url);
            imgs.add(i);
        }
        o.add("imgs", imgs);
        o.addProperty("productPayType", p.productPayType);
        o.addProperty("unitName", State.unitName(p, standard));
        o.addProperty("singleUnitName", p.singleUnitName);
        o.addProperty("boxUnitName", p.boxUnitName);
        o.addProperty("airNum", 0);
        o.addProperty("actualNum", 0);
        o.addProperty("standard", standard);
        o.addProperty("saleUnit", p.saleUnit);
        o.addProperty("saleType", p.saleType);
        o.addProperty("saleText", p.saleText);
        o.addProperty("saleStartTime", p.saleStartTime);
        o.addProperty("saleStock", p.saleStock);
        o.addProperty("salePrice", p.salePrice);
        o.addProperty("dealPrice", State.priceFor(r.user, p, p.saleType == 1 ? p.saleUnit : standard));
        return o;
    }

    /** The unit a product is listed with on the quick-order and exchange lists: the box when sold so. */
    static int listUnit(Product p) {
        return p.boxPrice >= 0 ? 1 : 2;
    }

    /** The fields of the app's SoonProduct entry. */
    static JsonObject soonProduct(Product p, int unit, double price) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.id);
        o.addProperty("productName", p.title);
        o.addProperty("productImg", p.image);
        o.addProperty("price", price);
        o.addProperty("marketPrice", unit == 1 ? p.boxMarketPrice : p.singleMarketPrice);
        o.addProperty("unit", unit);
        o.addProperty("unitName", State.unitName(p, unit));
        o.addProperty("rate", p.rate);
        o.addProperty("productPayType", p.productPayType);
        return o;
    }

    /** POST: the quick-order list, every product that is not in a flash sale, at the caller's price. */
    private static JsonElement fastBuy(Req r) {
        JsonArray a = new JsonArray();
        for (Product p : r.st.products) {
            if (p.saleType == 1) continue;
            int unit = listUnit(p);
            a.add(soonProduct(p, unit, State.priceFor(r.user, p, unit)));
        }
        return a;
    }

    // ================================================================ cart

    private static JsonElement cart(Req r) {
        JsonArray a = new JsonArray();
        for (State.CartItem c : r.st.cart) {
            if (c.userId != r.user.id) continue;
            Product p = r.st.product(c.productId);
            if (p == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("product_id", p.id);
            o.addProperty("product_name", p.title);
            o.addProperty("product_img_url", p.image);
            o.addProperty("price", State.priceFor(r.user, p, c.unit));
            o.addProperty("product_uprice", State.priceFor(r.user, p, c.unit));
            o.addProperty("unit", c.unit);
            o.addProperty("unitName", State.unitName(p, c.unit));
            o.addProperty("size", c.realSendSize + c.yunSize);
            o.addProperty("real_send_size", c.realSendSize);
            o.addProperty("yun_size", c.yunSize);
            o.addProperty("selected", 0);
            o.addProperty("productPayType", p.productPayType);
            a.add(o);
        }
        return a;
    }

    /** Checks one product line as the caller may buy it; throws with the reason when not. */
    static void checkBuyable(User u, Product p, int unit, int real, int yun) {
        if (unit != 1 && unit != 2) throw new ApiError("规格错误");
        if (State.agentPrice(p, unit) < 0 && p.saleType != 1) throw new ApiError(p.title + " 不按该规格销售");
        if (real < 0 || yun < 0 || real + yun <= 0) throw new ApiError("请选择商品数量");
        if (yun > 0 && !State.isAgent(u)) throw new ApiError("游客不能存入云仓");
        if (yun > 0 && p.productPayType != 0) throw new ApiError("第三方支付商品不能存入云仓");
    }

    /** POST product_id, real_send_size, yun_size, specification (1 box, 2 single); adds to a row of the same product and unit. */
    private static JsonElement addCart(Req r) {
        Product p = product(r, r.num("product_id"));
        if (p.saleType == 1) throw new ApiError("秒杀商品不能加入购物车");
        int unit = r.num("specification");
        checkBuyable(r.user, p, unit, r.num("real_send_size"), r.num("yun_size"));
        for (State.CartItem c : r.st.cart) {
            if (c.userId == r.user.id && c.productId == p.id && c.unit == unit) {
                c.realSendSize += r.num("real_send_size");
                c.yunSize += r.num("yun_size");
                return text("添加成功");
            }
        }
        State.CartItem c = new State.CartItem();
        c.id = r.st.nextId();
        c.userId = r.user.id;
        c.productId = p.id;
        c.unit = unit;
        c.realSendSize = r.num("real_send_size");
        c.yunSize = r.num("yun_size");
        r.st.cart.add(c);
        return text("添加成功");
    }

    private static JsonElement deleteCart(Req r) {
        State.CartItem found = null;
        for (State.CartItem c : r.st.cart) if (c.id == r.num("id") && c.userId == r.user.id) found = c;
        if (found == null) throw new ApiError("购物车中没有该商品");
        r.st.cart.remove(found);
        return text("删除成功");
    }

    // ================================================================ addresses

    static JsonObject addressJson(Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("receiver_name", a.receiver_name);
        o.addProperty("phone", a.phone);
        o.addProperty("province", a.province);
        o.addProperty("city", a.city);
        o.addProperty("district", a.district);
        o.addProperty("address", a.address);
        o.addProperty("is_default", a.is_default);
        return o;
    }

    private static JsonElement addressList(Req r) {
        JsonArray a = new JsonArray();
        for (Address x : r.st.addresses) if (x.userId == r.user.id) a.add(addressJson(x));
        return a;
    }

    static Address myAddress(Req r, int id) {
        for (Address a : r.st.addresses) if (a.id == id && a.userId == r.user.id) return a;
        throw new ApiError("收货地址不存在");
    }

    /** add (address null) or update: receiver_name, phone, province, city, district, address[, is_default]. */
    private static JsonElement saveAddress(Req r, Address a) {
        if (r.str("receiver_name").isEmpty()) throw new ApiError("请输入收货人");
        if (r.str("phone").isEmpty()) throw new ApiError("请输入手机号");
        if (r.str("province").isEmpty() || r.str("address").isEmpty()) throw new ApiError("请输入收货地址");
        boolean add = a == null;
        if (add) {
            a = new Address();
            a.id = r.st.nextId();
            a.userId = r.user.id;
            boolean first = true;
            for (Address x : r.st.addresses) if (x.userId == r.user.id) first = false;
            a.is_default = first;
            r.st.addresses.add(a);
        }
        a.receiver_name = r.str("receiver_name");
        a.phone = r.str("phone");
        a.province = r.str("province");
        a.city = r.str("city");
        a.district = r.str("district");
        a.address = r.str("address");
        if (!add && r.bool("is_default")) makeDefault(r, a);
        return text(add ? "添加成功" : "修改成功");
    }

    private static void makeDefault(Req r, Address a) {
        for (Address x : r.st.addresses) if (x.userId == r.user.id) x.is_default = x == a;
    }

    private static JsonElement deleteAddress(Req r) {
        Address a = myAddress(r, r.num("dId"));
        r.st.addresses.remove(a);
        if (a.is_default) {
            for (Address x : r.st.addresses) {
                if (x.userId == r.user.id) {
                    x.is_default = true;
                    break;
                }
            }
        }
        return text("删除成功");
    }

    private static JsonElement setDefaultAddress(Req r) {
        makeDefault(r, myAddress(r, r.num("sId")));
        return text("设置成功");
    }

    // ================================================================ postage and prices

    static JsonArray parseArray(String json) {
        try {
            JsonElement e = new JsonParser().parse(json.isEmpty() ? "[]" : json);
            if (!e.isJsonArray()) throw new ApiError("商品参数错误");
            for (JsonElement item : e.getAsJsonArray()) if (!item.isJsonObject()) throw new ApiError("商品参数错误");
            return e.getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof ApiError) throw e;
            throw new ApiError("商品参数错误");
        }
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException notANumber) {
            throw new ApiError("商品参数错误：" + key);
        }
    }

    /**
     * Postage: nothing without goods to send; else 10 yuan for the first unit and 2 for each
     * further one, 15 more to 新疆 and 西藏. sizeKey names the quantity field of the items.
     */
    static double postage(String province, JsonArray goods, String sizeKey) {
        int count = 0;
        for (JsonElement e : goods) count += Math.max(0, intOf(e.getAsJsonObject(), sizeKey));
        if (count == 0) return 0;
        double fee = 10 + 2 * (count - 1);
        if (province.contains("新疆") || province.contains("西藏")) fee += 15;
        return fee;
    }

    /** POST detail: [{productId, unit, ...}] → [{price, saleType}] at the caller's price, in the same order. */
    private static JsonElement reCalcPrice(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : parseArray(r.str("detail"))) {
            JsonObject line = e.getAsJsonObject();
            Product p = product(r, intOf(line, "productId"));
            JsonObject o = new JsonObject();
            o.addProperty("price", State.priceFor(r.user, p, intOf(line, "unit")));
            o.addProperty("saleType", p.saleType);
            out.add(o);
        }
        return out;
    }

    // ================================================================ placing and paying orders

    /** Real-name verification (1003) comes first for every payment. */
    static void checkVerified(User u) {
        if (u.idVerifiedStatus != 2) throw new ApiError("请先完成实名认证", 1003);
    }

    /** A balance payment needs enough balance (1004). */
    static void checkBalance(User u, double amount) {
        if (u.money + 0.001 < amount) throw new ApiError("余额不足，请先充值", 1004);
    }

    static String payTypeText(int payType) {
        switch (payType) {
            case 1: return "线下汇款";
            case 2: return "余额支付";
            case 3: return "微信支付";
            case 4: return "支付宝支付";
            default: return "";
        }
    }

    static double payMoney(Order o) {
        return State.money(o.goodsTotal + o.postFee - o.pointPay);
    }

    /**
     * POST receiver_id, total_price (goods + postage), post_fee, pay_fee, account_pay, point,
     * point_pay, ziti_flag, detail ([{productId, realSendSize, yunSize, unit, ...}]), payType (1
     * offline, 2 balance, 3 WeChat, 4 Alipay). Prices come from the server's own data; amounts
     * the app sends must agree with them.
     */
    private static JsonElement addOrder(Req r) {
        State st = r.st;
        User u = r.user;
        int payType = r.num("payType");
        JsonArray detail = parseArray(r.str("detail"));
        if (detail.size() == 0) throw new ApiError("请选择商品");
        List<Line> lines = new ArrayList<>();
        int productPayType = -1;
        boolean anyReal = false;
        for (JsonElement e : detail) {
            JsonObject d = e.getAsJsonObject();
            Product p = product(r, intOf(d, "productId"));
            int unit = intOf(d, "unit");
            int real = intOf(d, "realSendSize"), yun = intOf(d, "yunSize");
            checkBuyable(u, p, unit, real, yun);
            if (p.saleType == 1) {
                if (unit != p.saleUnit) throw new ApiError("秒杀商品规格错误");
                if (p.saleStartTime > State.now()) throw new ApiError("秒杀尚未开始");
                if (p.saleStock < real + yun) throw new ApiError(p.title + " 已抢完");
            }
            if (productPayType >= 0 && productPayType != p.productPayType) throw new ApiError("官方支付商品与第三方支付商品请分开下单");
            productPayType = p.productPayType;
            Line l = new Line();
            l.id = st.nextId();
            l.productId = p.id;
            l.unit = unit;
            l.realSendSize = real;
            l.yunSize = yun;
            l.price = State.priceFor(u, p, unit);
            l.name = p.title;
            l.image = p.image;
            l.unitName = State.unitName(p, unit);
            lines.add(l);
            anyReal |= real > 0;
        }
        if (productPayType == 0 && payType != 1 && payType != 2) throw new ApiError("官方支付商品请选择余额支付或线下汇款");
        if (productPayType == 1 && payType != 3 && payType != 4) throw new ApiError("第三方支付商品请选择微信或支付宝支付");

        boolean ziti = r.num("ziti_flag") == 1 || !anyReal;
        Address address = null;
        if (!ziti) address = myAddress(r, r.num("receiver_id"));
        double goods = 0;
        JsonArray sent = new JsonArray();
        for (Line l : lines) {
            goods += l.price * (l.realSendSize + l.yunSize);
            JsonObject g = new JsonObject();
            g.addProperty("size", l.realSendSize);
            sent.add(g);
        }
        goods = State.money(goods);
        double post = ziti ? 0 : postage(address.province, sent, "size");
        if (Math.abs(post - r.dbl("post_fee")) > 0.01) throw new ApiError("运费已变化，应为 ¥" + post + "，请重新下单");
        if (Math.abs(goods + post - r.dbl("total_price")) > 0.01) {
            throw new ApiError("订单金额不符（商品 ¥" + goods + " + 运费 ¥" + post + "），请重新下单");
        }
        int point = r.num("point");
        if (point < 0 || point > u.score) throw new ApiError("积分不足");
        double pointPay = Math.min(AccountApi.pointValue(point), goods);
        if (Math.abs(pointPay - r.dbl("point_pay")) > 0.01) throw new ApiError("积分抵扣金额不符");
        double due = State.money(goods + post - pointPay);

        checkVerified(u);
        if (payType == 2) checkBalance(u, due);

        Order o = new Order();
        o.id = st.nextId();
        o.linkId = o.id;
        o.order_sn = "SO" + (100000 + o.id);
        o.buyerId = u.id;
        o.sellerId = u.upId;
        o.handlerId = u.upId;
        o.payType = payType;
        o.time = State.now();
        o.goodsTotal = goods;
        o.postFee = post;
        o.point = point;
        o.pointPay = pointPay;
        o.ziti = ziti;
        if (address != null) {
            o.receiverName = address.receiver_name;
            o.receiverPhone = address.phone;
            o.receiverAddress = address.province + address.city + address.district + address.address;
        }
        o.lines = lines;
        o.state = State.UNPAID;
        st.orders.add(o);
        for (Line l : lines) {
            Product p = st.product(l.productId);
            if (p.saleType == 1) p.saleStock -= l.realSendSize + l.yunSize;
        }
        if (point > 0) st.addPoints(u, -point, "订单 " + o.order_sn + " 积分抵扣");
        removeOrderedFromCart(st, u, lines);
        st.addMessage(u.id, "order", "订单已提交", "您的订单 " + o.order_sn + " 已提交", firstImage(o));
        return pay(st, u, o, payType);
    }

    /** Cart rows that the order took over (same product and unit, whatever the quantities) leave the cart. */
    private static void removeOrderedFromCart(State st, User u, List<Line> lines) {
        for (Line l : lines) {
            State.CartItem match = null;
            for (State.CartItem c : st.cart) {
                if (c.userId == u.id && c.productId == l.productId && c.unit == l.unit) match = c;
            }
            if (match != null) st.cart.remove(match);
        }
    }

    /** POST order_id, pay_type: pays an unpaid order of the caller. */
    private static JsonElement payOrder(Req r) {
        Order o = r.st.order(r.num("order_id"));
        if (o == null || o.buyerId != r.user.id) throw new ApiError("订单不存在");
        if (!o.state.equals(State.UNPAID)) throw new ApiError("该订单不是待付款状态");
        int payType = r.num("pay_type");
        int productPayType = r.st.product(o.lines.get(0).productId).productPayType;
        if (productPayType == 0 && payType != 1 && payType != 2) throw new ApiError("请选择余额支付或线下汇款");
        if (productPayType == 1 && payType != 3 && payType != 4) throw new ApiError("请选择微信或支付宝支付");
        checkVerified(r.user);
        if (payType == 2) checkBalance(r.user, payMoney(o));
        return pay(r.st, r.user, o, payType);
    }

    /**
     * Pays an UNPAID order the chosen way and answers what the pay screen reads. Balance pays at
     * once; offline waits for the seller to confirm the money; WeChat and Alipay get the
     * parameters their SDKs take, but the order stays unpaid (no payment service reports here).
     */
    private static JsonObject pay(State st, User u, Order o, int payType) {
        o.payType = payType;
        JsonObject d = new JsonObject();
        d.addProperty("order_sn", o.order_sn);
        d.addProperty("pay_type", payTypeText(payType));
        d.addProperty("create_time", State.format(o.time));
        if (payType == 2) {
            st.addMoney(u, -payMoney(o), 2, "订单 " + o.order_sn + " 支付");
            markPaid(st, o);
            st.addMessage(u.id, "order", "支付成功", "订单 " + o.order_sn + " 已支付 ¥" + payMoney(o), firstImage(o));
            d.addProperty("title", "支付成功");
            d.addProperty("msg_big", "支付成功");
            d.addProperty("msg", "在我的订单查看");
        } else if (payType == 1) {
            o.state = State.OFFLINE_PENDING;
            if (o.sellerId != 0) st.addMessage(o.sellerId, "order", "待确认收款", "订单 " + o.order_sn + " 选择线下汇款，请确认收款", "");
            d.addProperty("title", "下单成功");
            d.addProperty("msg_big", "等待确认收款");
            d.addProperty("msg", "请线下汇款后联系上级确认收款");
        } else if (payType == 3) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(State.now());
            String prepay = "wx" + o.order_sn + timestamp;
            d.addProperty("appid", "YOUR_WECHAT_APP_ID");
            d.addProperty("partnerid", "1900000000");
            d.addProperty("prepayid", prepay);
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("noncestr", nonce);
            d.addProperty("timestamp", timestamp);
            // The sign is an MD5 of prepayid, noncestr and timestamp run together, and prepayid is
            // built locally from the order number and time. WeChat Pay's app SDK instead expects a
            // prepay id issued by WeChat and a signature over all the request fields, sorted by
            // name and keyed with the merchant key. So the SDK would not open a real payment from
            // these fields.
            d.addProperty("sign", MallServer.md5Hex((prepay + nonce + timestamp).getBytes()));
            d.addProperty("orderSn", o.order_sn);
            d.addProperty("orderDate", State.format(o.time));
            d.addProperty("title", "待支付");
            d.addProperty("msg_big", "订单待支付");
            d.addProperty("msg", "在我的订单继续支付");
        } else if (payType == 4) {
            // The order string carries only app_id, method, out_trade_no, total_amount and
            // subject, with no sign, sign_type, charset, timestamp, version or biz_content.
            // Alipay's app SDK expects the trade fields inside biz_content and the whole string
            // signed with the merchant's key, so it would not start a payment from this one.
            d.addProperty("payUrl", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + o.order_sn
                    + "&total_amount=" + String.format("%.2f", payMoney(o)) + "&subject=" + o.lines.get(0).name);
            d.addProperty("orderSn", o.order_sn);
            d.addProperty("orderDate", State.format(o.time));
            d.addProperty("title", "待支付");
            d.addProperty("msg_big", "订单待支付");
            d.addProperty("msg", "在我的订单继续支付");
        } else {
            throw new ApiError("请选择支付方式");
        }
        d.addProperty("balance", u.money);
        d.addProperty("point", u.score);
        return d;
    }

    /** The money is in: cloud quantities go into the buyer's cloud stock, the rest waits to be shipped. */
    static void markPaid(State st, Order o) {
        boolean anyReal = false;
        List<State.LogLine> log = new ArrayList<>();
        for (Line l : o.lines) {
            anyReal |= l.realSendSize > 0;
            if (l.yunSize > 0) {
                st.addStock(o.buyerId, l.productId, l.unit, o.sellerId, l.yunSize);
                State.LogLine ll = new State.LogLine();
                ll.name = l.name + "（" + l.unitName + "）";
                ll.amount = l.yunSize;
                log.add(ll);
            }
        }
        if (!log.isEmpty()) st.addCloudLog(o.buyerId, "stock", 0, log);
        o.state = anyReal ? State.PAID : State.DONE;
        if (anyReal && o.sellerId != 0) {
            st.addMessage(o.sellerId, "order", "新订单待发货", "订单 " + o.order_sn + " 已付款，请发货", firstImage(o));
        }
    }

    static String firstImage(Order o) {
        return o.lines.isEmpty() ? "" : o.lines.get(0).image;
    }

    // ================================================================ status per viewer

    static final class Status {
        final int code;
        final String text;

        Status(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /** What the buyer sees (MineOrderAdapter: 1 cancel+pay, 13 cancel, 3 and 6 parcels+confirm, 4 parcels). */
    static Status buyerStatus(Order o) {
        switch (o.state) {
            case State.UNPAID: return new Status(1, "待付款");
            case State.OFFLINE_PENDING: return new Status(13, "待确认收款");
            case State.PAID: return o.handlerId == o.sellerId ? new Status(2, "待发货") : new Status(7, "上级发货中");
            case State.CLOUD: return new Status(7, "云仓发货中");
            case State.PARTIAL: return new Status(6, "部分发货");
            case State.SHIPPED:
            case State.CLOUD_SHIPPED: return new Status(3, "待收货");
            case State.DONE: return new Status(4, "已完成");
            default: return new Status(5, "已取消");
        }
    }

    /**
     * What the seller (or the upline asked to ship) sees (team order rows: 13 confirm money +
     * reject, 2 reject + ship, 6 parcels + ship, 3/4/9/10 parcels, 7/8 forwarded).
     */
    static Status teamStatus(Order o, int viewerId) {
        boolean forwardedToMe = o.handlerId == viewerId && o.sellerId != viewerId;
        boolean iShip = o.handlerId == viewerId;
        switch (o.state) {
            case State.UNPAID: return new Status(1, "待付款");
            case State.OFFLINE_PENDING: return new Status(13, "待确认收款");
            case State.PAID: return iShip ? new Status(2, "待发货") : new Status(7, "上级发货中");
            case State.CLOUD: return new Status(8, "云仓发货中");
            case State.PARTIAL: return iShip ? new Status(6, "部分发货") : new Status(7, "上级发货中");
            case State.SHIPPED: return iShip || forwardedToMe ? new Status(3, "已发货") : new Status(9, "上级已发货");
            case State.CLOUD_SHIPPED: return new Status(10, "云仓已发货");
            case State.DONE: return new Status(4, "已完成");
            default: return new Status(5, o.sellerId == viewerId ? "已取消" : "已驳回");
        }
    }

    /** My-order tabs: 0 all, 1 待付款, 2 待发货, 3 待收货, 4 已完成. */
    private static boolean inMineTab(int tab, int code) {
        switch (tab) {
            case 1: return code == 1 || code == 13;
            case 2: return code == 2 || code == 7;
            case 3: return code == 3 || code == 6;
            case 4: return code == 4;
            default: return true;
        }
    }

    /** Team-order tabs: 0 all, 1 待确认, 2 待发货, 3 上级&云仓, 4 已发货. */
    private static boolean inTeamTab(int tab, int code) {
        switch (tab) {
            case 1: return code == 13;
            case 2: return code == 2 || code == 6;
            case 3: return code == 7 || code == 8 || code == 9 || code == 10;
            case 4: return code == 3 || code == 4 || code == 9 || code == 10;
            default: return true;
        }
    }

    private static boolean matches(State st, Order o, String keyword) {
        if (keyword.isEmpty()) return true;
        User buyer = st.user(o.buyerId);
        if (o.order_sn.contains(keyword) || (buyer != null && (buyer.name.contains(keyword) || buyer.phone.contains(keyword)))) return true;
        for (Line l : o.lines) if (l.name.contains(keyword)) return true;
        return false;
    }

    private static List<Order> newestOrders(State st) {
        List<Order> list = new ArrayList<>(st.orders);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        return list;
    }

    /** An order's own number: a split order's second number, else its number. */
    static String number(Order o) {
        return o.order_sn2.isEmpty() ? o.order_sn : o.order_sn2;
    }

    static int totalSize(Order o) {
        int n = 0;
        for (Line l : o.lines) n += l.realSendSize + l.yunSize;
        return n;
    }

    static int productPayType(State st, Order o) {
        Product p = o.lines.isEmpty() ? null : st.product(o.lines.get(0).productId);
        return p == null ? 0 : p.productPayType;
    }

    // ================================================================ my orders

    /** GET type (tab), keyword, pageNum: the caller's orders as the app's MineOrder entries. */
    private static JsonElement orderList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : newestOrders(r.st)) {
            if (o.buyerId != r.user.id || !matches(r.st, o, r.str("keyword"))) continue;
            Status s = buyerStatus(o);
            if (!inMineTab(r.num("type"), s.code)) continue;
            User seller = r.st.user(o.sellerId);
            JsonObject j = new JsonObject();
            j.addProperty("id", o.id);
            j.addProperty("total_size", totalSize(o));
            j.addProperty("status1", s.text);
            j.addProperty("status2", s.code);
            j.addProperty("commitMan", seller == null ? "平台" : seller.name);
            j.addProperty("order_sn", number(o));
            j.addProperty("total_price", payMoney(o));
            j.addProperty("post_fee", o.postFee);
            j.addProperty("ziti_flag", o.ziti);
            j.addProperty("expressCount", o.parcels.size());
            j.addProperty("linkId", o.linkId);
            j.addProperty("productPayType", productPayType(r.st, o));
            JsonArray details = new JsonArray();
            for (Line l : o.lines) {
                JsonObject d = new JsonObject();
                d.addProperty("real_send_size", l.realSendSize);
                d.addProperty("price", l.price);
                d.addProperty("name", l.name);
                d.addProperty("yun_size", l.yunSize);
                d.addProperty("specification_value", l.unit);
                d.addProperty("image", l.image);
                d.addProperty("scan_size", l.scanSize);
                d.addProperty("size", l.realSendSize + l.yunSize);
                d.addProperty("unitName", l.unitName);
                d.addProperty("productPayType", productPayType(r.st, o));
                details.add(d);
            }
            j.add("details", details);
            list.add(j);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static Order buyerOrder(Req r) {
        Order o = r.st.order(r.num("order_id"));
        if (o == null || o.buyerId != r.user.id) throw new ApiError("订单不存在");
        return o;
    }

    /** An order the caller sells or was asked to ship. */
    private static Order teamOrder(Req r, int id) {
        Order o = r.st.order(id);
        if (o == null || (o.sellerId != r.user.id && o.handlerId != r.user.id)) throw new ApiError("订单不存在");
        return o;
    }

    /**
     * POST order_id, type: 1 the buyer cancels an order that is not paid yet; 2 the seller rejects
     * an order (balance paid back, cloud goods taken back), or an upline hands a forwarded order
     * back to the seller.
     */
    private static JsonElement cancelOrder(Req r) {
        State st = r.st;
        if (r.num("type") == 1) {
            Order o = buyerOrder(r);
            if (!o.state.equals(State.UNPAID) && !o.state.equals(State.OFFLINE_PENDING)) throw new ApiError("该订单不能取消");
            cancel(st, o, "订单 " + o.order_sn + " 已取消");
            return text("订单已取消");
        }
        Order o = teamOrder(r, r.num("order_id"));
        if (o.handlerId == r.user.id && o.sellerId != r.user.id) {
            if (!o.state.equals(State.PAID)) throw new ApiError("该订单不能驳回");
            o.handlerId = o.sellerId;
            st.addMessage(o.sellerId, "order", "上级驳回发货", "订单 " + o.order_sn + " 被上级驳回，请自行发货", firstImage(o));
            return text("已驳回给下级");
        }
        if (o.state.equals(State.OFFLINE_PENDING) || (o.state.equals(State.PAID) && o.handlerId == r.user.id)) {
            if (o.state.equals(State.PAID)) {
                takeBackCloudGoods(st, o);
                if (o.payType == 2) st.addMoney(st.user(o.buyerId), payMoney(o), 3, "订单 " + o.order_sn + " 驳回退款");
            }
            cancel(st, o, "订单 " + o.order_sn + " 已被驳回");
            return text("订单已驳回");
        }
        throw new ApiError("该订单不能驳回");
    }

    private static void cancel(State st, Order o, String message) {
        o.state = State.CANCELLED;
        User buyer = st.user(o.buyerId);
        if (o.point > 0) st.addPoints(buyer, o.point, "订单 " + o.order_sn + " 取消退回积分");
        for (Line l : o.lines) {
            Product p = st.product(l.productId);
            if (p != null && p.saleType == 1) p.saleStock += l.realSendSize + l.yunSize;
        }
        st.addMessage(o.buyerId, "order", "订单取消", message, firstImage(o));
    }

    /** A rejected paid order takes its cloud quantities back out of the buyer's stock. */
    private static void takeBackCloudGoods(State st, Order o) {
        for (Line l : o.lines) {
            if (l.yunSize == 0) continue;
            State.CloudStock row = null;
            for (State.CloudStock c : st.cloudStock) {
                if (c.userId == o.buyerId && c.goodsId == l.productId && c.unit == l.unit && c.ownUserId == o.sellerId) row = c;
            }
            if (row == null || row.size < l.yunSize) throw new ApiError("买家的云仓商品已使用，不能驳回");
        }
        List<State.LogLine> log = new ArrayList<>();
        for (Line l : o.lines) {
            if (l.yunSize == 0) continue;
            for (State.CloudStock c : st.cloudStock) {
                if (c.userId == o.buyerId && c.goodsId == l.productId && c.unit == l.unit && c.ownUserId == o.sellerId) c.size -= l.yunSize;
            }
            State.LogLine ll = new State.LogLine();
            ll.name = l.name + "（" + l.unitName + "）";
            ll.amount = -l.yunSize;
            log.add(ll);
        }
        if (!log.isEmpty()) st.addCloudLog(o.buyerId, "stock", 2, log);
    }

    /** POST order_id: the buyer confirms receipt of a shipped order. */
    private static JsonElement confirmOrder(Req r) {
        Order o = buyerOrder(r);
        if (!o.state.equals(State.SHIPPED) && !o.state.equals(State.CLOUD_SHIPPED)) throw new ApiError("该订单还不能确认收货");
        o.state = State.DONE;
        for (Parcel p : o.parcels) p.events.add(event("买家已确认收货"));
        if (o.sellerId != 0) r.st.addMessage(o.sellerId, "order", "买家已收货", "订单 " + o.order_sn + " 买家已确认收货", firstImage(o));
        return text("确认收货成功");
    }

    static State.Event event(String context) {
        State.Event e = new State.Event();
        e.time = State.now();
        e.context = context;
        return e;
    }

    /** POST id, type (1 as buyer, 2 as seller or shipping upline). */
    private static JsonElement orderDetail(Req r) {
        State st = r.st;
        int type = r.num("type");
        Order o = type == 2 ? teamOrder(r, r.num("id")) : null;
        if (type != 2) {
            o = st.order(r.num("id"));
            if (o == null || o.buyerId != r.user.id) throw new ApiError("订单不存在");
        }
        Status s = type == 2 ? teamStatus(o, r.user.id) : buyerStatus(o);
        User buyer = st.user(o.buyerId), seller = st.user(o.sellerId);
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("order_sn", o.order_sn);
        d.addProperty("order_sn2", o.order_sn2);
        d.addProperty("buyMan", buyer == null ? "" : buyer.name);
        d.addProperty("commitMan", o.handlerId != o.sellerId && seller != null ? seller.name : buyer == null ? "" : buyer.name);
        d.addProperty("orderDate", State.format(o.time));
        d.addProperty("payType", o.payType);
        d.addProperty("status1", s.text);
        d.addProperty("status2", s.code);
        JsonArray lines = new JsonArray();
        for (Line l : o.lines) {
            JsonObject j = new JsonObject();
            j.addProperty("product_img", l.image);
            j.addProperty("name", l.name);
            j.addProperty("unitName", l.unitName);
            j.addProperty("real_send_size", l.realSendSize);
            j.addProperty("yun_size", l.yunSize);
            j.addProperty("scan_size", l.scanSize);
            j.addProperty("price", l.price);
            j.addProperty("size", l.realSendSize + l.yunSize);
            lines.add(j);
        }
        d.add("detail", lines);
        d.addProperty("total_price", o.goodsTotal);
        d.addProperty("post_fee", o.postFee);
        d.addProperty("point_pay", o.pointPay);
        d.addProperty("pay_money", payMoney(o));
        d.addProperty("ziti_flag", o.ziti);
        d.addProperty("receiver_name", o.receiverName);
        d.addProperty("phone", o.receiverPhone);
        d.addProperty("address", o.receiverAddress);
        return d;
    }

    // ================================================================ team (shop) orders

    /**
     * GET type (tab), keyword, pageNum: orders the caller sells or was asked to ship, grouped by
     * linkId (an order split in two makes one row with two sub-orders), as TeamOrder entries.
     */
    private static JsonElement teamOrderList(Req r) {
        State st = r.st;
        int me = r.user.id;
        Map<Integer, List<Order>> groups = new LinkedHashMap<>();
        for (Order o : newestOrders(st)) {
            if (o.sellerId != me && o.handlerId != me) continue;
            groups.computeIfAbsent(o.linkId, k -> new ArrayList<>()).add(o);
        }
        List<JsonObject> list = new ArrayList<>();
        for (List<Order> group : groups.values()) {
            group.sort((a, b) -> Integer.compare(a.id, b.id));
            Order main = group.get(0);
            for (Order o : group) {
                int code = teamStatus(o, me).code;
                if (code == 13 || code == 2 || code == 6) {
                    main = o;
                    break;
                }
            }
            Status s = teamStatus(main, me);
            if (!inTeamTab(r.num("type"), s.code)) continue;
            boolean match = false;
            for (Order o : group) match |= matches(st, o, r.str("keyword"));
            if (!match) continue;
            User buyer = st.user(main.buyerId), seller = st.user(main.sellerId);
            JsonObject j = new JsonObject();
            j.addProperty("linkId", main.linkId);
            j.addProperty("status1", s.text);
            j.addProperty("status2", s.code);
            double post = 0, total = 0;
            int size = 0, parcels = 0;
            JsonArray orders = new JsonArray();
            for (Order o : group) {
                post += o.postFee;
                total += payMoney(o);
                size += totalSize(o);
                parcels += o.parcels.size();
                Status os = teamStatus(o, me);
                JsonObject sub = new JsonObject();
                sub.addProperty("id", o.id);
                sub.addProperty("order_sn", number(o));
                sub.addProperty("status1", os.text);
                sub.addProperty("status2", os.code);
                JsonArray details = new JsonArray();
                for (Line l : o.lines) {
                    JsonObject d = new JsonObject();
                    d.addProperty("name", l.name);
                    d.addProperty("price", (int) Math.round(l.price));   // the app's entry holds an int
                    d.addProperty("specification_value", l.unit);
                    d.addProperty("size", l.realSendSize + l.yunSize);
                    d.addProperty("yun_size", l.yunSize);
                    d.addProperty("real_send_size", l.realSendSize);
                    d.addProperty("scan_size", l.scanSize);
                    d.addProperty("image", l.image);
                    d.addProperty("unitName", l.unitName);
                    details.add(d);
                }
                sub.add("details", details);
                orders.add(sub);
            }
            j.addProperty("post_fee", State.money(post));
            j.addProperty("total_price", State.money(total));
            j.addProperty("total_size", size);
            j.addProperty("expressCount", parcels);
            j.addProperty("commitMan", main.handlerId == me && main.sellerId != me && seller != null ? seller.name : buyer == null ? "" : buyer.name);
            j.addProperty("buyMan", buyer == null ? "" : buyer.name);
            j.addProperty("ziti_flag", main.ziti);
            j.add("orders", orders);
            list.add(j);
        }
        return page(list, r.num("pageNum"), "datas");
    }

    /** POST order_id: the seller confirms that an offline payment arrived. */
    private static JsonElement confirmMoney(Req r) {
        Order o = teamOrder(r, r.num("order_id"));
        if (o.sellerId != r.user.id || !o.state.equals(State.OFFLINE_PENDING)) throw new ApiError("该订单不是待确认收款状态");
        markPaid(r.st, o);
        r.st.addMessage(o.buyerId, "order", "已确认收款", "订单 " + o.order_sn + " 的线下汇款已确认", firstImage(o));
        return text("已确认收款");
    }

    /** POST order_id: the goods still to ship are handed to the shipper's own upline. */
    private static JsonElement upUserSend(Req r) {
        Order o = teamOrder(r, r.num("order_id"));
        if (o.handlerId != r.user.id || (!o.state.equals(State.PAID) && !o.state.equals(State.PARTIAL))) throw new ApiError("该订单不能提交上级");
        if (r.user.upId == 0) throw new ApiError("您没有上级");
        o.handlerId = r.user.upId;
        r.st.addMessage(r.user.upId, "order", "下级提交发货", "订单 " + o.order_sn + " 由 " + r.user.name + " 提交给您发货", firstImage(o));
        return text("已提交上级发货");
    }

    /** POST order_id: the goods still to ship go out of the shipper's own cloud stock. */
    private static JsonElement cloudSend(Req r) {
        State st = r.st;
        Order o = teamOrder(r, r.num("order_id"));
        if (o.handlerId != r.user.id || (!o.state.equals(State.PAID) && !o.state.equals(State.PARTIAL))) throw new ApiError("该订单不能提交云仓");
        for (Line l : o.lines) {
            int need = l.realSendSize - l.scanSize;
            if (need > 0 && stockOf(st, r.user.id, l.productId, l.unit) < need) throw new ApiError("云仓库存不足：" + l.name);
        }
        List<State.LogLine> log = new ArrayList<>();
        for (Line l : o.lines) {
            int need = l.realSendSize - l.scanSize;
            if (need <= 0) continue;
            for (State.CloudStock c : st.cloudStock) {
                if (need == 0) break;
                if (c.userId == r.user.id && c.goodsId == l.productId && c.unit == l.unit && c.size > 0) {
                    int take = Math.min(need, c.size);
                    c.size -= take;
                    need -= take;
                }
            }
            State.LogLine ll = new State.LogLine();
            ll.name = l.name + "（" + l.unitName + "）";
            ll.amount = -(l.realSendSize - l.scanSize);
            log.add(ll);
        }
        st.addCloudLog(r.user.id, "stock", 1, log);
        o.state = State.CLOUD;
        return text("已提交云仓发货");
    }

    static int stockOf(State st, int userId, int goodsId, int unit) {
        int n = 0;
        for (State.CloudStock c : st.cloudStock) if (c.userId == userId && c.goodsId == goodsId && c.unit == unit) n += c.size;
        return n;
    }

    /** POST amount, remark, images (the scanned product codes, comma-separated): an agent's retail sale. */
    private static JsonElement retailOrder(Req r) {
        if (!State.isAgent(r.user)) throw new ApiError("只有代理可以零售下单");
        double amount = r.dbl("amount");
        if (amount <= 0) throw new ApiError("请输入金额");
        List<String> codes = new ArrayList<>();
        for (String c : r.str("images").split(",")) if (!c.trim().isEmpty()) codes.add(c.trim());
        if (codes.isEmpty()) throw new ApiError("请扫描商品");
        for (String c : codes) {
            if (codeUsed(r.st, c) || codes.indexOf(c) != codes.lastIndexOf(c)) throw new ApiError("防伪码已使用：" + c);
        }
        State.RetailSale sale = new State.RetailSale();
        sale.id = r.st.nextId();
        sale.userId = r.user.id;
        sale.amount = State.money(amount);
        sale.remark = r.str("remark");
        sale.codes = codes;
        sale.time = State.now();
        r.st.retailSales.add(sale);
        return text("零售下单成功");
    }

    // ================================================================ shipping by scanning

    private static JsonElement expressCompanies(Req r) {
        JsonArray a = new JsonArray();
        for (State.ExpressCompany c : r.st.expressCompanies) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("company_code", c.company_code);
            o.addProperty("exp_name", c.exp_name);
            o.addProperty("image", c.image);
            a.add(o);
        }
        return a;
    }

    /** The order the caller is shipping itself. */
    private static Order shippingOrder(Req r) {
        Order o = teamOrder(r, r.num("order_id"));
        if (o.handlerId != r.user.id) throw new ApiError("该订单不由您发货");
        return o;
    }

    /** GET order_id: the order's lines to ship as ScanProduct entries. */
    private static JsonElement scanDetail(Req r) {
        Order o = shippingOrder(r);
        JsonArray a = new JsonArray();
        for (Line l : o.lines) {
            if (l.realSendSize <= 0) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", l.id);
            j.addProperty("real_send_size", l.realSendSize);
            j.addProperty("product_id", l.productId);
            j.addProperty("specification_value", l.unit);
            j.addProperty("name", l.name);
            j.addProperty("order_id", o.id);
            j.addProperty("scan_size", l.scanSize);
            j.addProperty("unitName", l.unitName);
            a.add(j);
        }
        return a;
    }

    static boolean codeUsed(State st, String code) {
        for (Order o : st.orders) for (Parcel p : o.parcels) for (State.Code c : p.codes) if (c.code.equals(code)) return true;
        for (State.CloudApply a : st.cloudApplies) for (Parcel p : a.parcels) for (State.Code c : p.codes) if (c.code.equals(code)) return true;
        for (State.RetailSale s : st.retailSales) if (s.codes.contains(code)) return true;
        return false;
    }

    /**
     * One scanned code for one product, shipped under one tracking number (sendno) of one courier
     * (kd_com). Answers {scan_size, shipp_status}: shipp_status 1 once every line is scanned.
     */
    static JsonObject scan(Req r, List<Line> lines, List<Parcel> parcels, int productId) {
        String code = r.str("fw_code"), sendNo = r.str("sendno");
        State.ExpressCompany company = r.st.company(r.num("kd_com"));
        if (code.isEmpty()) throw new ApiError("请扫描防伪码");
        if (sendNo.isEmpty() || company == null) throw new ApiError("请选择快递公司并填写快递单号");
        if (codeUsed(r.st, code)) throw new ApiError("该防伪码已扫描");
        Line line = null;
        for (Line l : lines) if (l.productId == productId && l.scanSize < l.realSendSize && line == null) line = l;
        if (line == null) {
            for (Line l : lines) if (l.productId == productId) throw new ApiError("该商品已全部扫描");
            throw new ApiError("该商品不在发货单中");
        }
        Parcel parcel = null;
        for (Parcel p : parcels) if (p.kdCode.equals(sendNo) && p.comId == company.id) parcel = p;
        if (parcel == null) {
            parcel = new Parcel();
            parcel.kdCode = sendNo;
            parcel.comId = company.id;
            parcel.time = State.now();
            parcel.events.add(event("卖家已发货，" + company.exp_name + " 单号 " + sendNo));
            parcels.add(parcel);
        }
        State.Code c = new State.Code();
        c.code = code;
        c.productId = productId;
        parcel.codes.add(c);
        line.scanSize++;
        boolean complete = true;
        for (Line l : lines) complete &= l.scanSize >= l.realSendSize;
        JsonObject d = new JsonObject();
        d.addProperty("scan_size", line.scanSize);
        d.addProperty("shipp_status", complete ? 1 : 0);
        return d;
    }

    /** Removes the parcel with this tracking number (or every parcel, kdCode null) and its scans. */
    static void removeParcels(Req r, List<Line> lines, List<Parcel> parcels, String kdCode) {
        List<Parcel> gone = new ArrayList<>();
        for (Parcel p : parcels) {
            if (kdCode == null || (p.kdCode.equals(kdCode) && (r.num("kd_com") == 0 || p.comId == r.num("kd_com")))) gone.add(p);
        }
        for (Parcel p : gone) {
            for (State.Code c : p.codes) {
                for (Line l : lines) {
                    if (l.productId == c.productId && l.scanSize > 0) {
                        l.scanSize--;
                        break;
                    }
                }
            }
            parcels.remove(p);
        }
    }

    static int scanned(List<Line> lines) {
        int n = 0;
        for (Line l : lines) n += l.scanSize;
        return n;
    }

    /** POST order_id, fw_code, sendno, kd_com, product_id. */
    private static JsonElement scanOrder(Req r) {
        Order o = shippingOrder(r);
        if (!o.state.equals(State.PAID) && !o.state.equals(State.PARTIAL)) throw new ApiError("该订单不是待发货状态");
        JsonObject d = scan(r, o.lines, o.parcels, r.num("product_id"));
        if (d.get("shipp_status").getAsInt() == 1) {
            o.state = State.SHIPPED;
            r.st.addMessage(o.buyerId, "order", "订单已发货", "您的订单 " + o.order_sn + " 已发货", firstImage(o));
        } else {
            o.state = State.PARTIAL;
        }
        return d;
    }

    /** POST order_id[, kd_code, kd_com]: takes back the scans of one parcel, or of all. */
    private static JsonElement clearOrderScans(Req r, String kdCode) {
        Order o = shippingOrder(r);
        if (!o.state.equals(State.PAID) && !o.state.equals(State.PARTIAL) && !o.state.equals(State.SHIPPED)) {
            throw new ApiError("该订单不能清除扫描");
        }
        removeParcels(r, o.lines, o.parcels, kdCode);
        o.state = scanned(o.lines) > 0 ? State.PARTIAL : State.PAID;
        return text("删除成功");
    }

    // ================================================================ parcels

    /** Every parcel of the caller's own orders and shipping requests (the message centre's list). */
    static List<Parcel> myParcels(State st, User u) {
        List<Parcel> list = new ArrayList<>();
        for (Order o : st.orders) if (o.buyerId == u.id) list.addAll(o.parcels);
        for (State.CloudApply a : st.cloudApplies) if (a.userId == u.id) list.addAll(a.parcels);
        return list;
    }

    /** A parcel with what it belongs to, for the parcel list and detail. */
    static final class Owned {
        final Parcel parcel;
        final int ownerId;
        final List<Line> lines;
        final boolean done;

        Owned(Parcel parcel, int ownerId, List<Line> lines, boolean done) {
            this.parcel = parcel;
            this.ownerId = ownerId;
            this.lines = lines;
            this.done = done;
        }
    }

    private static boolean seesOrder(Order o, User u) {
        return o.buyerId == u.id || o.sellerId == u.id || o.handlerId == u.id;
    }

    /** type 1: orders with this id or linkId; type 2 or 22: that shipping request; else every parcel of mine. */
    private static List<Owned> parcels(Req r, int id, int type) {
        List<Owned> list = new ArrayList<>();
        if (type == 1) {
            for (Order o : r.st.orders) {
                if ((o.id == id || o.linkId == id) && seesOrder(o, r.user)) {
                    for (Parcel p : o.parcels) list.add(new Owned(p, o.id, o.lines, o.state.equals(State.DONE)));
                }
            }
        } else if (type == 2 || type == 22) {
            State.CloudApply a = r.st.apply(id);
            if (a != null && (a.userId == r.user.id || a.shipperId == r.user.id)) {
                for (Parcel p : a.parcels) list.add(new Owned(p, a.id, a.lines, a.state.equals("DONE")));
            }
        } else {
            for (Order o : r.st.orders) {
                if (o.buyerId == r.user.id) for (Parcel p : o.parcels) list.add(new Owned(p, o.id, o.lines, o.state.equals(State.DONE)));
            }
            for (State.CloudApply a : r.st.cloudApplies) {
                if (a.userId == r.user.id) for (Parcel p : a.parcels) list.add(new Owned(p, a.id, a.lines, a.state.equals("DONE")));
            }
        }
        list.sort((a, b) -> Long.compare(b.parcel.time, a.parcel.time));
        return list;
    }

    private static Line lineOf(List<Line> lines, int productId) {
        for (Line l : lines) if (l.productId == productId) return l;
        return null;
    }

    /** GET id, type, pageNum: the parcels as ExpressInfo entries; listing all of mine marks them seen. */
    private static JsonElement parcelList(Req r) {
        int type = r.num("type");
        List<JsonObject> list = new ArrayList<>();
        List<Owned> owned = parcels(r, r.num("id"), type);
        for (Owned w : owned) {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (State.Code c : w.parcel.codes) counts.merge(c.productId, 1, Integer::sum);
            JsonArray details = new JsonArray();
            String image = "";
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                Line l = lineOf(w.lines, e.getKey());
                if (l == null) continue;
                if (image.isEmpty()) image = l.image;
                JsonObject d = new JsonObject();
                d.addProperty("size", e.getValue());
                d.addProperty("unit", l.unit);
                d.addProperty("goodsName", l.name);
                details.add(d);
            }
            JsonObject j = new JsonObject();
            j.addProperty("order_id", w.ownerId);
            j.addProperty("shippingStatus", w.done ? "已签收" : "运输中");
            j.addProperty("image", image);
            j.addProperty("shippingDate", w.parcel.time);
            j.addProperty("kd_code", w.parcel.kdCode);
            j.add("details", details);
            list.add(j);
        }
        if (type != 1 && type != 2 && type != 22) {
            // Listing all of my parcels (the message centre) counts the parcels on this page as seen.
            int from = (Math.max(1, r.num("pageNum")) - 1) * MallServer.PAGE_SIZE;
            for (int i = from; i < Math.min(owned.size(), from + MallServer.PAGE_SIZE); i++) owned.get(i).parcel.seen = true;
        }
        return page(list, r.num("pageNum"), "datas");
    }

    private static Owned findParcel(List<Owned> list, String kdCode) {
        for (Owned x : list) if (kdCode.isEmpty() || x.parcel.kdCode.equals(kdCode)) return x;
        return null;
    }

    /** GET id, express_sn ("" for the newest parcel), type: one parcel's tracking as the ExpressDetail entry. */
    private static JsonElement parcelDetail(Req r) {
        int type = r.num("type");
        Owned w = findParcel(parcels(r, r.num("id"), type == 0 ? 1 : type), r.str("express_sn"));
        // From the message centre's list (type 0) the parcel may also belong to a shipping request.
        if (w == null && type == 0) w = findParcel(parcels(r, r.num("id"), 2), r.str("express_sn"));
        if (w == null) throw new ApiError("暂无物流信息");
        State.ExpressCompany company = r.st.company(w.parcel.comId);
        Line first = w.parcel.codes.isEmpty() ? null : lineOf(w.lines, w.parcel.codes.get(0).productId);
        JsonObject d = new JsonObject();
        d.addProperty("productImage", first == null ? "" : first.image);
        d.addProperty("productNum", w.parcel.codes.size());
        d.addProperty("shippingStatus", w.done ? "已签收" : "运输中");
        d.addProperty("expressCom", company == null ? "" : company.exp_name);
        d.addProperty("expressSN", w.parcel.kdCode);
        List<JsonObject> events = new ArrayList<>();
        List<State.Event> sorted = new ArrayList<>(w.parcel.events);
        sorted.sort((a, b) -> Long.compare(b.time, a.time));
        for (State.Event e : sorted) {
            JsonObject j = new JsonObject();
            j.addProperty("time", e.time);
            j.addProperty("context", e.context);
            events.add(j);
        }
        d.add("detail", array(events));
        return d;
    }
}
