/*
 * Stand-in backend for this machine (not the real mall backend): the community paths of
 * API.Base — courses (video and audio, with lessons), my study list and watch history, articles
 * and article search, knowledge quizzes, and product materials (素材).
 */
package backend;

import backend.MallServer.ApiError;
import backend.MallServer.Req;
import backend.State.Article;
import backend.State.Course;
import backend.State.Lesson;
import backend.State.Material;
import backend.State.Quiz;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.MallServer.page;
import static backend.MallServer.text;

class CommunityApi {

    static void register(MallServer s) {
        // ---- courses
        s.route("yunmall/apps/course", CommunityApi::home);
        s.route("yunmall/apps/course/getCourseList", CommunityApi::courseList);
        s.route("yunmall/apps/course/getCourseDetail", CommunityApi::courseDetail);
        s.route("yunmall/apps/course/updateMyStudy", CommunityApi::updateStudy);
        s.route("yunmall/apps/course/addMyStudyDetail", CommunityApi::playLesson);
        s.route("yunmall/apps/course/getMyStudy", CommunityApi::myStudy);
        s.route("yunmall/apps/course/getStudyCourseHistory", CommunityApi::history);

        // ---- articles and search
        s.route("yunmall/apps/communtiy/newIndexApp", r -> page(articles(r, ""), r.num("pageNum"), "contents"));
        s.route("yunmall/apps/communtiy/addBrowser", CommunityApi::browse);
        s.route("yunmall/apps/communtiy/addLike", CommunityApi::like);
        s.route("yunmall/app/search/searchMain", CommunityApi::searchMain);
        s.route("yunmall/app/search/searchNew", r -> {
            if (r.str("keyword").isEmpty()) throw new ApiError("请输入关键字");
            return page(articles(r, r.str("keyword")), r.num("pageNum"), "contents");
        });

        // ---- quizzes
        s.route("yunmall/apps/testPaper/getPaperList", CommunityApi::quizList);
        s.route("yunmall/apps/testPaper/getPaperDetail", CommunityApi::quizDetail);
        s.route("yunmall/apps/testPaper/uploadPaper", CommunityApi::handIn);

        // ---- product materials
        s.route("yunmall/apps/sucai/getAPPProductSucai", CommunityApi::materials);
        s.route("yunmall/apps/sucai/appCollectSucai", CommunityApi::collect);
        s.route("yunmall/apps/sucai/appDeleteSucai", CommunityApi::deleteMaterial);
        s.route("yunmall/apps/sucai/appUploadGoodsSucai", CommunityApi::publish);
    }

    // ================================================================ courses

    private static int firstLesson(Course c) {
        return c.lessons.isEmpty() ? 1 : c.lessons.get(0).id;
    }

    /** Whether this user may open the course (agents-only courses are closed to visitors). */
    private static boolean canRead(User u, Course c) {
        return c.tagType != 1 || State.isAgent(u);
    }

    /** Free courses count as bought; courses for points once the user exchanged them. */
    private static boolean hasBuy(State st, User u, Course c) {
        State.Study s = st.study(u.id, c.id, false);
        return c.filerType != 2 || (s != null && s.bought);
    }

    /** The list fields of the app's VideoAudio entry. */
    private static JsonObject courseItem(State st, User u, Course c) {
        State.Study s = st.study(u.id, c.id, false);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("subId", s != null && !s.played.isEmpty() ? s.played.get(s.played.size() - 1) : firstLesson(c));
        o.addProperty("title", c.title);
        o.addProperty("cover", c.cover);
        o.addProperty("playCount", c.playCount);
        o.addProperty("filerType", c.filerType);
        o.addProperty("type", c.type);
        o.addProperty("courseCount", c.lessons.size());
        o.addProperty("watchedCount", s == null ? 0 : s.played.size());
        return o;
    }

    private static List<Course> newestCourses(State st) {
        List<Course> list = new ArrayList<>(st.courses);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** GET: the community tab — banners, the newest 4 videos and the newest 6 audios. */
    private static JsonElement home(Req r) {
        JsonArray banner = new JsonArray();
        for (State.Banner b : r.st.home.communityBanners) banner.add(ShopApi.bannerJson(b));
        JsonArray videos = new JsonArray(), audios = new JsonArray();
        for (Course c : newestCourses(r.st)) {
            if (c.type == 0 && videos.size() < 4) videos.add(courseItem(r.st, r.user, c));
            if (c.type == 1 && audios.size() < 6) audios.add(courseItem(r.st, r.user, c));
        }
        JsonObject o = new JsonObject();
        o.add("banner", banner);
        o.add("videos", videos);
        o.add("audios", audios);
        return o;
    }

    /**
     * GET type (0 video, 1 audio), tagType (0 all, 1 agents, 2 everyone), filterType (0 all, 1
     * free, 2 for points), sortType (0 newest, 1 most played), pageNum.
     */
    private static JsonElement courseList(Req r) {
        List<Course> list = newestCourses(r.st);
        if (r.num("sortType") == 1) list.sort((a, b) -> Integer.compare(b.playCount, a.playCount));
        List<JsonObject> items = new ArrayList<>();
        for (Course c : list) {
            if (c.type != r.num("type")) continue;
            if (r.num("tagType") != 0 && c.tagType != r.num("tagType")) continue;
            if (r.num("filterType") != 0 && c.filerType != r.num("filterType")) continue;
            items.add(courseItem(r.st, r.user, c));
        }
        return page(items, r.num("pageNum"), "datas");
    }

    private static Course course(Req r) {
        Course c = r.st.course(r.num("id"));
        if (c == null) throw new ApiError("课程不存在");
        return c;
    }

    private static Lesson lesson(Course c, int id) {
        for (Lesson l : c.lessons) if (l.id == id) return l;
        return null;
    }

    /** GET id, subId (the lesson; another or 0 picks the first): the whole VideoAudio entry with its lessons. */
    private static JsonElement courseDetail(Req r) {
        Course c = course(r);
        Lesson current = lesson(c, r.num("subId"));
        if (current == null && !c.lessons.isEmpty()) current = c.lessons.get(0);
        State.Study s = r.st.study(r.user.id, c.id, false);
        JsonObject o = courseItem(r.st, r.user, c);
        o.addProperty("subId", current == null ? 0 : current.id);
        o.addProperty("url", current == null ? "" : current.url);
        o.addProperty("readType", canRead(r.user, c) ? 1 : 0);
        o.addProperty("needScore", c.needScore);
        o.addProperty("hasBuy", hasBuy(r.st, r.user, c) ? 1 : 0);
        o.addProperty("hasCollect", s != null && s.inList ? 1 : 0);
        o.addProperty("courseIndex", current == null ? 0 : c.lessons.indexOf(current));
        o.addProperty("teacherId", c.teacherId);
        o.addProperty("teacherName", c.teacherName);
        o.addProperty("teacherAvatar", c.teacherAvatar);
        o.addProperty("teacherDesc", c.teacherDesc);
        o.addProperty("courseDesc", c.courseDesc);
        o.addProperty("duration", current == null ? 0 : current.duration);
        JsonArray lessons = new JsonArray();
        for (Lesson l : c.lessons) {
            JsonObject j = new JsonObject();
            j.addProperty("id", l.id);
            j.addProperty("title", l.title);
            j.addProperty("duration", l.duration);
            j.addProperty("hasPlay", s != null && s.played.contains(l.id) ? 1 : 0);
            j.addProperty("filerType", l.filerType);
            lessons.add(j);
        }
        o.add("courses", lessons);
        return o;
    }

    /**
     * POST id, type: 0 adds the course to my study list, exchanging it for its points first when
     * it costs points and is not exchanged yet; 1 takes it off the list.
     */
    private static JsonElement updateStudy(Req r) {
        Course c = course(r);
        if (r.num("type") == 1) {
            State.Study s = r.st.study(r.user.id, c.id, false);
            if (s == null || !s.inList) throw new ApiError("该课程不在学习列表中");
            s.inList = false;
            return text("已移除");
        }
        if (!canRead(r.user, c)) throw new ApiError("暂无权限查看该课程");
        State.Study s = r.st.study(r.user.id, c.id, true);
        String answer = "已加入学习";
        if (c.filerType == 2 && !s.bought) {
            if (r.user.score < c.needScore) throw new ApiError("积分不足，需要 " + c.needScore + " 积分");
            r.st.addPoints(r.user, -c.needScore, "兑换课程《" + c.title + "》");
            s.bought = true;
            answer = "兑换成功，已加入学习";
        }
        s.inList = true;
        s.time = State.now();
        return text(answer);
    }

    /** POST id, subId: the user starts this lesson (free lessons, free courses or exchanged courses only). */
    private static JsonElement playLesson(Req r) {
        Course c = course(r);
        Lesson l = lesson(c, r.num("subId"));
        if (l == null) throw new ApiError("课时不存在");
        if (!canRead(r.user, c)) throw new ApiError("暂无权限查看该课程");
        if (l.filerType != 0 && !hasBuy(r.st, r.user, c)) throw new ApiError("请先兑换该课程");
        State.Study s = r.st.study(r.user.id, c.id, true);
        if (!s.played.contains(l.id)) s.played.add(l.id);
        c.playCount++;
        State.History found = null;
        for (State.History h : r.st.history) if (h.userId == r.user.id && h.courseId == c.id && h.lessonId == l.id) found = h;
        if (found != null) r.st.history.remove(found);
        State.History h = new State.History();
        h.userId = r.user.id;
        h.courseId = c.id;
        h.lessonId = l.id;
        h.time = State.now();
        r.st.history.add(h);
        return text("已记录学习进度");
    }

    /** GET type (0 video, 1 audio), pageNum: the courses on my study list. */
    private static JsonElement myStudy(Req r) {
        List<State.Study> list = new ArrayList<>(r.st.studies);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        List<JsonObject> items = new ArrayList<>();
        for (State.Study s : list) {
            Course c = r.st.course(s.courseId);
            if (s.userId != r.user.id || !s.inList || c == null || c.type != r.num("type")) continue;
            items.add(courseItem(r.st, r.user, c));
        }
        return page(items, r.num("pageNum"), "datas");
    }

    /** GET pageNum: lessons played, newest first: {id, subId, type, title, subTitle, date}. */
    private static JsonElement history(Req r) {
        List<State.History> list = new ArrayList<>(r.st.history);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        List<JsonObject> items = new ArrayList<>();
        for (State.History h : list) {
            Course c = r.st.course(h.courseId);
            Lesson l = c == null ? null : lesson(c, h.lessonId);
            if (h.userId != r.user.id || l == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("subId", l.id);
            o.addProperty("type", c.type);
            o.addProperty("title", c.title);
            o.addProperty("subTitle", l.title);
            o.addProperty("date", h.time);
            items.add(o);
        }
        return page(items, r.num("pageNum"), "datas");
    }

    // ================================================================ articles

    /** Articles whose title or text holds the keyword ("" for all), newest first, as Article entries. */
    private static List<JsonObject> articles(Req r, String keyword) {
        List<Article> list = new ArrayList<>(r.st.articles);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        List<JsonObject> items = new ArrayList<>();
        for (Article a : list) {
            if (!keyword.isEmpty() && !a.title.contains(keyword) && !a.content.contains(keyword)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("image", a.image);
            o.addProperty("title", a.title);
            o.addProperty("url", r.st.baseUrl + "article/" + a.id + ".html");
            o.addProperty("likeCount", a.likeCount);
            o.addProperty("readCount", a.readCount);
            o.addProperty("create_time", State.day(a.time));
            items.add(o);
        }
        return items;
    }

    private static Article article(Req r) {
        for (Article a : r.st.articles) if (a.id == r.num("id")) return a;
        throw new ApiError("文章不存在");
    }

    private static JsonElement browse(Req r) {
        article(r).readCount++;
        return text("ok");
    }

    private static JsonElement like(Req r) {
        Article a = article(r);
        if (a.likedBy.contains(r.user.id)) throw new ApiError("您已经点过赞了");
        a.likedBy.add(r.user.id);
        a.likeCount++;
        return text("点赞成功");
    }

    /** GET keyword: the first three matching articles (the screen offers the paged search for more). */
    private static JsonElement searchMain(Req r) {
        if (r.str("keyword").isEmpty()) throw new ApiError("请输入关键字");
        List<JsonObject> found = articles(r, r.str("keyword"));
        JsonObject o = new JsonObject();
        o.add("contents", MallServer.array(found.subList(0, Math.min(3, found.size()))));
        return o;
    }

    // ================================================================ quizzes

    private static State.QuizResult result(State st, int userId, int quizId) {
        for (State.QuizResult q : st.quizResults) if (q.userId == userId && q.quizId == quizId) return q;
        return null;
    }

    private static JsonObject quizJson(State st, User u, Quiz q) {
        State.QuizResult res = result(st, u.id, q.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("title", q.title);
        o.addProperty("count", q.subjects.size());
        o.addProperty("time", q.time);
        o.addProperty("point", q.point);
        o.addProperty("practiceCount", q.practiceCount);
        o.addProperty("stars", res == null ? 0 : res.stars);
        o.addProperty("isDone", res == null ? 0 : 1);
        return o;
    }

    /** GET pageNum, type (0 all, 1 网络, 2 代理). */
    private static JsonElement quizList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (Quiz q : r.st.quizzes) {
            if (r.num("type") != 0 && q.type != r.num("type")) continue;
            items.add(quizJson(r.st, r.user, q));
        }
        return page(items, r.num("pageNum"), "datas");
    }

    private static Quiz quiz(Req r) {
        for (Quiz q : r.st.quizzes) if (q.id == r.num("id")) return q;
        throw new ApiError("试卷不存在");
    }

    /** GET id: the paper with its questions and choices (which choices are right is part of it). */
    private static JsonElement quizDetail(Req r) {
        Quiz q = quiz(r);
        JsonObject o = quizJson(r.st, r.user, q);
        JsonArray subjects = new JsonArray();
        for (State.Subject s : q.subjects) {
            JsonObject j = new JsonObject();
            j.addProperty("id", s.id);
            j.addProperty("title", s.title);
            j.addProperty("titleImage", s.titleImage);
            j.addProperty("type", s.type);
            j.addProperty("desc", s.desc);
            JsonArray items = new JsonArray();
            for (State.Choice c : s.items) {
                JsonObject i = new JsonObject();
                i.addProperty("id", c.id);
                i.addProperty("title", c.title);
                i.addProperty("isCorrect", c.isCorrect);
                items.add(i);
            }
            j.add("items", items);
            subjects.add(j);
        }
        o.add("datas", subjects);
        return o;
    }

    /**
     * POST id, correctCount: {resultStr, point, resultLevel}. Points (the paper's points in
     * proportion to the right answers) are given for the first hand-in of a paper only.
     */
    private static JsonElement handIn(Req r) {
        Quiz q = quiz(r);
        int count = q.subjects.size(), correct = r.num("correctCount");
        if (correct < 0 || correct > count) throw new ApiError("答对题数错误");
        double ratio = count == 0 ? 0 : (double) correct / count;
        int level = ratio >= 0.9 ? 3 : ratio >= 0.6 ? 2 : 1;
        State.QuizResult res = result(r.st, r.user.id, q.id);
        int point = 0;
        if (res == null) {
            res = new State.QuizResult();
            res.userId = r.user.id;
            res.quizId = q.id;
            r.st.quizResults.add(res);
            point = (int) Math.round(q.point * ratio);
            if (point > 0) r.st.addPoints(r.user, point, "答题《" + q.title + "》");
        }
        res.stars = Math.max(res.stars, level);
        q.practiceCount++;
        JsonObject o = new JsonObject();
        o.addProperty("resultStr", level == 3 ? "优秀" : level == 2 ? "良好" : "继续努力");
        o.addProperty("point", point);
        o.addProperty("resultLevel", level);
        return o;
    }

    // ================================================================ product materials

    /** GET productId, type (0 approved ones, 1 mine, 2 my favourites), pageNum: Material entries. */
    private static JsonElement materials(Req r) {
        List<Material> list = new ArrayList<>(r.st.materials);
        list.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
        int type = r.num("type");
        List<JsonObject> items = new ArrayList<>();
        for (Material m : list) {
            if (m.productId != r.num("productId")) continue;
            if (type == 0 && m.status != 2) continue;
            if (type == 1 && m.userId != r.user.id) continue;
            if (type == 2 && !m.collectedBy.contains(r.user.id)) continue;
            User author = r.st.user(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("userId", m.userId);
            o.addProperty("userName", author == null ? "" : author.name);
            o.addProperty("userAvatar", author == null ? "" : author.avatar);
            o.addProperty("type", m.type);
            o.addProperty("desc", m.desc);
            o.addProperty("imgs", MallServer.mediaUrl(r.st, m.imgs));
            o.addProperty("imgsCount", m.imgsCount);
            o.addProperty("videoUrl", MallServer.mediaUrl(r.st, m.videoUrl));
            o.addProperty("videoHeight", m.videoHeight);
            o.addProperty("videoWidth", m.videoWidth);
            o.addProperty("videoCover", MallServer.mediaUrl(r.st, m.videoCover));
            o.addProperty("date", m.time);
            o.addProperty("status", m.status);
            o.addProperty("isCollect", m.collectedBy.contains(r.user.id) ? 1 : 0);
            items.add(o);
        }
        return page(items, r.num("pageNum"), "datas");
    }

    private static Material material(Req r) {
        for (Material m : r.st.materials) if (m.id == r.num("id")) return m;
        throw new ApiError("素材不存在");
    }

    /** GET id, type (the current isCollect: 0 collects, 1 uncollects). */
    private static JsonElement collect(Req r) {
        Material m = material(r);
        if (r.num("type") == 0) {
            if (!m.collectedBy.contains(r.user.id)) m.collectedBy.add(r.user.id);
            return text("收藏成功");
        }
        m.collectedBy.remove(Integer.valueOf(r.user.id));
        return text("已取消收藏");
    }

    private static JsonElement deleteMaterial(Req r) {
        Material m = material(r);
        if (m.userId != r.user.id) throw new ApiError("只能删除自己的素材");
        r.st.materials.remove(m);
        return text("删除成功");
    }

    /**
     * POST mId, desc, type (0 pictures, 1 video), imgs (the key prefix of the uploaded pictures
     * <prefix>.<i>.jpg), imgsCount, videoUrl, videoWidth, videoHeight, duration, videoCover (keys).
     * The uploads must be on this server; a new material waits for review (status 0).
     */
    private static JsonElement publish(Req r) {
        if (r.st.product(r.num("mId")) == null) throw new ApiError("商品不存在");
        if (r.str("desc").isEmpty()) throw new ApiError("请编辑内容");
        int type = r.num("type");
        Material m = new Material();
        if (type == 0) {
            if (r.num("imgsCount") < 1 || r.str("imgs").isEmpty()) throw new ApiError("请选择图片");
            for (int i = 0; i < r.num("imgsCount"); i++) {
                if (!r.st.objects.containsKey(r.str("imgs") + "." + i + ".jpg")) throw new ApiError("图片未上传完成");
            }
            m.imgs = r.str("imgs");
            m.imgsCount = r.num("imgsCount");
        } else if (type == 1) {
            if (!r.st.objects.containsKey(r.str("videoUrl"))) throw new ApiError("视频未上传完成");
            m.videoUrl = r.str("videoUrl");
            m.videoCover = r.str("videoCover");
            m.videoWidth = r.num("videoWidth");
            m.videoHeight = r.num("videoHeight");
            m.duration = r.num("duration");
        } else {
            throw new ApiError("素材类型错误");
        }
        m.id = r.st.nextId();
        m.productId = r.num("mId");
        m.userId = r.user.id;
        m.type = type;
        m.desc = r.str("desc");
        m.status = 0;
        m.time = State.now();
        r.st.materials.add(m);
        return text("发布成功，等待审核");
    }
}
