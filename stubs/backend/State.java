/*
 * Stand-in backend for this machine (not the real mall backend): the in-memory state of one
 * server instance. It is read from the class-path resource /backend/seed.json when the server
 * starts, and every write the app makes changes it. Nothing is saved; a new instance starts from
 * the seed again.
 */
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    // ---------------------------------------------------------------- the kinds of data

    public static class User {
        public int id;
        public String name = "";
        public String phone = "";
        public String password = "";
        public String wechatId = "";
        public int userType = 1;        // 1 visitor, 2 agent
        public int level;               // agents: 11 会员, 10 销售经理, 9 总经销, 8 营销总监
        public int upId;                // the upline (0: none)
        public int state = 1;           // in the upline's team: 0 waiting for a grant, 1 active, 2 frozen
        public String avatar = "";
        public String wechat = "";
        public int sex = 1;
        public double money;
        public int score;
        public String idcard = "";
        public String idcardName = "";
        public int idVerifiedStatus;    // 0 none, 1 submitted, 2 passed, 3 rejected
        public String rejectText = "";
        public List<String> idImages = new ArrayList<>();
        public String contractCode = "";
        public long time;
        public long minutesAgo;
    }

    public static class MallType {
        public int id;
        public String title = "";
        public String image = "";
        public String imageSelected = "";
        public int sortIndex;
    }

    public static class Product {
        public int id;
        public int typeId;
        public String title = "";
        public String desc = "";
        public String image = "";
        public List<String> imgs = new ArrayList<>();
        public String detailHtml = "";
        public double singlePrice = -1;      // agent price per single unit, -1 when not sold so
        public double boxPrice = -1;         // agent price per box, -1 when not sold so
        public double singleMarketPrice = -1;
        public double boxMarketPrice = -1;
        public int rate = 1;                 // singles in one box
        public String singleUnitName = "盒";
        public String boxUnitName = "箱";
        public int productPayType;           // 0 paid to the platform, 1 paid through WeChat/Alipay
        public int saleType;                 // 0 none, 1 flash sale, 2 promotion text
        public String saleText = "";
        public long saleStartTime;
        public long saleStartMinutes;        // seed: minutes from now (negative: already started)
        public int saleStock;
        public double salePrice;
        public int saleUnit = 2;
        public boolean exchangeable = true;  // may be taken in a cloud-warehouse exchange
    }

    public static class CartItem {
        public int id;
        public int userId;
        public int productId;
        public int unit;          // 1 box, 2 single
        public int realSendSize;
        public int yunSize;
    }

    public static class Address {
        public int id;
        public int userId;
        public String receiver_name = "";
        public String phone = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String address = "";
        public boolean is_default;
    }

    public static class ExpressCompany {
        public int id;
        public String company_code = "";
        public String exp_name = "";
        public String image = "";
    }

    /** One product line of an order or of a cloud-warehouse shipping request. */
    public static class Line {
        public int id;
        public int productId;
        public int unit;
        public int realSendSize;  // for a shipping request: the size to ship
        public int yunSize;
        public int scanSize;
        public double price;
        public String name = "";
        public String image = "";
        public String unitName = "";
    }

    public static class Code {
        public String code = "";
        public int productId;
    }

    public static class Event {
        public long time;
        public long minutesAgo;
        public String context = "";
    }

    /** One parcel (tracking number) of an order or of a shipping request. */
    public static class Parcel {
        public String kdCode = "";
        public int comId;
        public long time;
        public long minutesAgo;
        public boolean seen;
        public List<Code> codes = new ArrayList<>();
        public List<Event> events = new ArrayList<>();
    }

    public static class Order {
        public int id;
        public int linkId;               // orders split from one order share the first one's id
        public String order_sn = "";
        public String order_sn2 = "";    // the split order's own number, "" when not split
        public int buyerId;
        public int sellerId;             // the buyer's upline at order time
        public int handlerId;            // who ships it now: the seller, or the seller's upline
        public String state = "";        // see the constants below
        public int payType;              // 1 offline, 2 balance, 3 WeChat, 4 Alipay
        public long time;
        public long minutesAgo;
        public double goodsTotal;
        public double postFee;
        public int point;
        public double pointPay;
        public boolean ziti;
        public String receiverName = "";
        public String receiverPhone = "";
        public String receiverAddress = "";
        public List<Line> lines = new ArrayList<>();
        public List<Parcel> parcels = new ArrayList<>();
    }

    public static final String UNPAID = "UNPAID";
    public static final String OFFLINE_PENDING = "OFFLINE_PENDING";
    public static final String PAID = "PAID";
    public static final String CLOUD = "CLOUD";
    public static final String PARTIAL = "PARTIAL";
    public static final String SHIPPED = "SHIPPED";
    public static final String CLOUD_SHIPPED = "CLOUD_SHIPPED";
    public static final String DONE = "DONE";
    public static final String CANCELLED = "CANCELLED";

    /** Goods a user holds in the cloud warehouse; ownUserId is the one who ships them out. */
    public static class CloudStock {
        public int id;
        public int userId;
        public int goodsId;
        public int ownUserId;
        public int unit;
        public int size;
    }

    /** A request to ship goods out of the cloud warehouse (拨仓). */
    public static class CloudApply {
        public int id;
        public String out_sn = "";
        public String order_sn = "";
        public int userId;
        public int shipperId;
        public String state = "";        // PENDING, PARTIAL, FACTORY, SHIPPED, FACTORY_SHIPPED, DONE, REJECTED
        public long time;
        public long minutesAgo;
        public double postFee;
        public String receiverName = "";
        public String receiverPhone = "";
        public String receiverAddress = "";
        public List<Line> lines = new ArrayList<>();
        public List<Parcel> parcels = new ArrayList<>();
    }

    public static class LogLine {
        public String name = "";
        public int amount;
    }

    /** A stock movement (kind "stock", status 0 bought, 1 shipping request) or an exchange (kind "change", 3/4/5). */
    public static class CloudLog {
        public int id;
        public int userId;
        public String kind = "stock";
        public int status;
        public long time;
        public long minutesAgo;
        public List<LogLine> detail = new ArrayList<>();
    }

    public static class Message {
        public int id;
        public int userId;
        public String kind = "order";    // order or system
        public String title = "";
        public String content = "";
        public String avatar = "";
        public long time;
        public long minutesAgo;
        public boolean read;
    }

    public static class MoneyRecord {
        public int id;
        public int userId;
        public double amount;
        public int kind;                 // 1 recharge, 2 payment, 3 refund
        public String title = "";
        public long time;
        public long minutesAgo;
    }

    public static class Recharge {
        public int id;
        public int userId;
        public int upUserId;
        public int amount;
        public int state = 4;            // 4 waiting, 5 rejected, 6 approved
        public long time;
        public long minutesAgo;
    }

    public static class PointRecord {
        public int id;
        public int userId;
        public int count;
        public String title = "";
        public long time;
        public long minutesAgo;
    }

    public static class Lesson {
        public int id;
        public String title = "";
        public int duration;
        public int filerType = 1;        // 0 free to try, 1 part of the course
        public String url = "";
    }

    public static class Course {
        public int id;
        public int type;                 // 0 video, 1 audio
        public String title = "";
        public String cover = "";
        public int playCount;
        public int filerType = 1;        // 1 free, 2 exchanged for points
        public int tagType = 2;          // 1 agents only, 2 everyone
        public int needScore;
        public int teacherId;
        public String teacherName = "";
        public String teacherAvatar = "";
        public String teacherDesc = "";
        public String courseDesc = "";
        public long time;
        public long minutesAgo;
        public List<Lesson> lessons = new ArrayList<>();
    }

    public static class Study {
        public int userId;
        public int courseId;
        public boolean bought;
        public boolean inList;
        public long time;
        public long minutesAgo;
        public List<Integer> played = new ArrayList<>();
    }

    public static class History {
        public int userId;
        public int courseId;
        public int lessonId;
        public long time;
        public long minutesAgo;
    }

    public static class Article {
        public int id;
        public String title = "";
        public String image = "";
        public String content = "";
        public int likeCount;
        public int readCount;
        public long time;
        public long minutesAgo;
        public List<Integer> likedBy = new ArrayList<>();
    }

    public static class Choice {
        public int id;
        public String title = "";
        public int isCorrect;
    }

    public static class Subject {
        public int id;
        public String title = "";
        public String titleImage = "";
        public int type = 1;             // 1 single choice, 2 multiple choice, 3 true/false
        public String desc = "";
        public List<Choice> items = new ArrayList<>();
    }

    public static class Quiz {
        public int id;
        public int type = 1;             // 1 网络, 2 代理
        public String title = "";
        public int time;                 // seconds allowed
        public int point;                // points for a paper with every answer right
        public int practiceCount;
        public List<Subject> subjects = new ArrayList<>();
    }

    public static class QuizResult {
        public int userId;
        public int quizId;
        public int stars;
    }

    public static class Material {
        public int id;
        public int productId;
        public int userId;
        public int type;                 // 0 pictures, 1 video
        public String desc = "";
        public String imgs = "";
        public int imgsCount;
        public String videoUrl = "";
        public int videoWidth;
        public int videoHeight;
        public int duration;
        public String videoCover = "";
        public int status = 2;           // 0 under review, 1 refused, 2 approved
        public long time;
        public long minutesAgo;
        public List<Integer> collectedBy = new ArrayList<>();
    }

    public static class Banner {
        public int id;
        public String image = "";
        public String title = "";
        public String url = "";
    }

    public static class Announcement {
        public int id;
        public String title = "";
    }

    public static class Recommend {
        public String image = "";
        public List<Integer> productIds = new ArrayList<>();
    }

    public static class Popup {
        public String imageUrl = "";
        public String url = "";
    }

    public static class Version {
        public String url = "";
        public int versionState;
        public int update_flag;
    }

    public static class Home {
        public List<Banner> banners = new ArrayList<>();
        public List<Announcement> announcements = new ArrayList<>();
        public List<Recommend> recommend = new ArrayList<>();
        public List<Integer> recommendBig = new ArrayList<>();
        public Popup activity = new Popup();
        public Version version = new Version();
        public List<String> searchKeys = new ArrayList<>();
        public List<Banner> communityBanners = new ArrayList<>();
    }

    /** An agent's retail sale of scanned goods to a walk-in customer. */
    public static class RetailSale {
        public int id;
        public int userId;
        public double amount;
        public String remark = "";
        public List<String> codes = new ArrayList<>();
        public long time;
    }

    public static class Feedback {
        public int userId;
        public String content = "";
        public int isAnon;
        public long time;
    }

    // ---------------------------------------------------------------- the data (seeded)

    public List<User> users = new ArrayList<>();
    public List<MallType> mallTypes = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<CartItem> cart = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<ExpressCompany> expressCompanies = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<CloudStock> cloudStock = new ArrayList<>();
    public List<CloudApply> cloudApplies = new ArrayList<>();
    public List<CloudLog> cloudLogs = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<MoneyRecord> moneyRecords = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public List<PointRecord> pointRecords = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Study> studies = new ArrayList<>();
    public List<History> history = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Quiz> quizzes = new ArrayList<>();
    public List<QuizResult> quizResults = new ArrayList<>();
    public List<Material> materials = new ArrayList<>();
    public Home home = new Home();

    // ---------------------------------------------------------------- the data (runtime only)

    public transient List<Feedback> feedbacks = new ArrayList<>();
    public transient List<RetailSale> retailSales = new ArrayList<>();
    public transient Map<String, Integer> tokens = new HashMap<>();
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, byte[]> objects = new HashMap<>();
    public transient String baseUrl = "";
    private transient int lastId;

    /**
     * Reads the seed from the class path. Every "${base}" in it becomes the server's own URL, so
     * seeded pictures and pages are served by the same server. Dates are given in the seed as
     * "minutesAgo" and become absolute times (unix seconds) here.
     */
    public static State load(String baseUrl) {
        String text;
        try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend/seed.json is missing");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/seed.json", e);
        }
        State s = new Gson().fromJson(text.replace("${base}", baseUrl), State.class);
        s.feedbacks = new ArrayList<>();
        s.retailSales = new ArrayList<>();
        s.tokens = new HashMap<>();
        s.smsCodes = new HashMap<>();
        s.objects = new HashMap<>();
        s.baseUrl = baseUrl;
        s.settle();
        return s;
    }

    /** Turns seeded relative times into absolute ones, fills line details and finds the highest id. */
    private void settle() {
        long now = now();
        for (User u : users) { u.time = now - u.minutesAgo * 60; lastId = Math.max(lastId, u.id); }
        for (Product p : products) {
            p.saleStartTime = now + p.saleStartMinutes * 60;
            lastId = Math.max(lastId, p.id);
        }
        for (CartItem c : cart) lastId = Math.max(lastId, c.id);
        for (Address a : addresses) lastId = Math.max(lastId, a.id);
        for (Order o : orders) {
            o.time = now - o.minutesAgo * 60;
            if (o.linkId == 0) o.linkId = o.id;
            if (o.handlerId == 0) o.handlerId = o.sellerId;
            if (o.order_sn.isEmpty()) o.order_sn = "SO" + (100000 + o.id);
            settleLines(o.lines, o.buyerId);
            settleParcels(o.parcels, now);
            lastId = Math.max(lastId, o.id);
        }
        for (CloudStock c : cloudStock) lastId = Math.max(lastId, c.id);
        for (CloudApply a : cloudApplies) {
            a.time = now - a.minutesAgo * 60;
            if (a.out_sn.isEmpty()) a.out_sn = "YC" + (100000 + a.id);
            settleLines(a.lines, a.userId);
            settleParcels(a.parcels, now);
            lastId = Math.max(lastId, a.id);
        }
        for (CloudLog l : cloudLogs) { l.time = now - l.minutesAgo * 60; lastId = Math.max(lastId, l.id); }
        for (Message m : messages) { m.time = now - m.minutesAgo * 60; lastId = Math.max(lastId, m.id); }
        for (MoneyRecord m : moneyRecords) { m.time = now - m.minutesAgo * 60; lastId = Math.max(lastId, m.id); }
        for (Recharge r : recharges) { r.time = now - r.minutesAgo * 60; lastId = Math.max(lastId, r.id); }
        for (PointRecord p : pointRecords) { p.time = now - p.minutesAgo * 60; lastId = Math.max(lastId, p.id); }
        for (Course c : courses) {
            c.time = now - c.minutesAgo * 60;
            lastId = Math.max(lastId, c.id);
            for (Lesson l : c.lessons) lastId = Math.max(lastId, l.id);
        }
        for (Study s : studies) s.time = now - s.minutesAgo * 60;
        for (History h : history) h.time = now - h.minutesAgo * 60;
        for (Article a : articles) { a.time = now - a.minutesAgo * 60; lastId = Math.max(lastId, a.id); }
        for (Quiz q : quizzes) lastId = Math.max(lastId, q.id);
        for (Material m : materials) { m.time = now - m.minutesAgo * 60; lastId = Math.max(lastId, m.id); }
    }

    private void settleLines(List<Line> lines, int buyerId) {
        User buyer = user(buyerId);
        for (Line l : lines) {
            Product p = product(l.productId);
            if (p != null) {
                if (l.name.isEmpty()) l.name = p.title;
                if (l.image.isEmpty()) l.image = p.image;
                if (l.unitName.isEmpty()) l.unitName = unitName(p, l.unit);
                if (l.price == 0 && buyer != null) l.price = priceFor(buyer, p, l.unit);
            }
            lastId = Math.max(lastId, l.id);
        }
    }

    private void settleParcels(List<Parcel> parcels, long now) {
        for (Parcel p : parcels) {
            p.time = now - p.minutesAgo * 60;
            for (Event e : p.events) e.time = now - e.minutesAgo * 60;
        }
    }

    // ---------------------------------------------------------------- small helpers

    public synchronized int nextId() {
        return ++lastId;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    public static String yearMonth(long seconds) {
        return new SimpleDateFormat("yyyyMM").format(new Date(seconds * 1000));
    }

    public static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    public static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone) || u.name.equals(phone)) return u;
        return null;
    }

    public Product product(int id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public CloudApply apply(int id) {
        for (CloudApply a : cloudApplies) if (a.id == id) return a;
        return null;
    }

    public Course course(int id) {
        for (Course c : courses) if (c.id == id) return c;
        return null;
    }

    public Study study(int userId, int courseId, boolean create) {
        for (Study s : studies) if (s.userId == userId && s.courseId == courseId) return s;
        if (!create) return null;
        Study s = new Study();
        s.userId = userId;
        s.courseId = courseId;
        s.time = now();
        studies.add(s);
        return s;
    }

    public ExpressCompany company(int id) {
        for (ExpressCompany c : expressCompanies) if (c.id == id) return c;
        return null;
    }

    public static String unitName(Product p, int unit) {
        return unit == 1 ? p.boxUnitName : p.singleUnitName;
    }

    public static boolean isAgent(User u) {
        return u != null && u.userType >= 2;
    }

    /**
     * The price this user pays for one unit (1 box, 2 single): the flash-sale price during a flash
     * sale, the agent price for agents, the market price for visitors. -1 when not sold so.
     */
    public static double priceFor(User u, Product p, int unit) {
        if (p.saleType == 1) return p.salePrice;
        if (isAgent(u)) return unit == 1 ? p.boxPrice : p.singlePrice;
        return unit == 1 ? p.boxMarketPrice : p.singleMarketPrice;
    }

    /** The value of one unit when goods are exchanged in the cloud warehouse (the agent price). */
    public static double agentPrice(Product p, int unit) {
        return unit == 1 ? p.boxPrice : p.singlePrice;
    }

    // ---------------------------------------------------------------- records that follow writes

    public void addMessage(int userId, String kind, String title, String content, String avatar) {
        Message m = new Message();
        m.id = nextId();
        m.userId = userId;
        m.kind = kind;
        m.title = title;
        m.content = content;
        m.avatar = avatar == null ? "" : avatar;
        m.time = now();
        messages.add(m);
    }

    /** Changes the balance and writes the money record that shows it. */
    public void addMoney(User u, double amount, int kind, String title) {
        u.money = money(u.money + amount);
        MoneyRecord r = new MoneyRecord();
        r.id = nextId();
        r.userId = u.id;
        r.amount = money(amount);
        r.kind = kind;
        r.title = title;
        r.time = now();
        moneyRecords.add(r);
    }

    /** Changes the points and writes the points record that shows it. */
    public void addPoints(User u, int count, String title) {
        u.score += count;
        PointRecord r = new PointRecord();
        r.id = nextId();
        r.userId = u.id;
        r.count = count;
        r.title = title;
        r.time = now();
        pointRecords.add(r);
    }

    public void addCloudLog(int userId, String kind, int status, List<LogLine> detail) {
        CloudLog l = new CloudLog();
        l.id = nextId();
        l.userId = userId;
        l.kind = kind;
        l.status = status;
        l.time = now();
        l.detail = detail;
        cloudLogs.add(l);
    }

    /** Adds goods to a user's cloud stock (one row per product, unit and shipper). */
    public void addStock(int userId, int goodsId, int unit, int ownUserId, int size) {
        for (CloudStock c : cloudStock) {
            if (c.userId == userId && c.goodsId == goodsId && c.unit == unit && c.ownUserId == ownUserId) {
                c.size += size;
                return;
            }
        }
        CloudStock c = new CloudStock();
        c.id = nextId();
        c.userId = userId;
        c.goodsId = goodsId;
        c.unit = unit;
        c.ownUserId = ownUserId;
        c.size = size;
        cloudStock.add(c);
    }
}
