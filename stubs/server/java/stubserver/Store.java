// A stand-in for the app's backend, which cannot be had: the server's state, kept in memory and
// seeded from stubserver/seed.json on every start.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    // Skill order states, as the buyer sees them (orderStatus); sellerStatus gives the seller's
    // view (orderSubStatus). "8" (closed unpaid) is in the shared table but nothing here makes it.
    static final String UNPAID = "0";
    static final String CANCELLED = "1";
    static final String PAID = "2";
    static final String IN_SERVICE = "3";
    static final String FINISHED = "4";
    static final String REFUNDED = "6";
    static final String RATED = "7";
    static final String SKILL_GOODS = "1000";

    static final class User {
        long userId;
        String mobile;
        String email;
        String wechartOpenid;
        String wechartUnionid;
        String userSig;
        String nickName;
        String headPhoto;
        String gender;
        String birthday;
        String age;
        String constellation;
        String city;
        String remark;
        String friendsGender;
        String isSmokerorDrinker;
        Integer education;
        Integer userJob;
        List<String> userDetailPhotoes = new ArrayList<>();
        List<BaseData> userBaseDatas = new ArrayList<>();
        List<Integer> userGoalIds = new ArrayList<>();
        List<Integer> interests = new ArrayList<>();
        boolean vip;
        int vipDays;
        double walletBalance;
        int walletCheckoutStatus = 1;
        int exposureCount;
        String exposureStatus = "0";
        int likesUsed;
        Double latitude;
        Double longitude;
        String province;
        String cityCode;
        String area;
        String locationInfo;
        Map<String, String> device = new HashMap<>();
    }

    static final class BaseData {
        Integer favoriteTypeId;
        String favoriteContent;
    }

    static final class CommunityType {
        int typeId;
        String typeName;
        String image;
    }

    static final class Community {
        int communityId;
        String communityName;
        String image;
        int typeId;
        String created;
        int popularity;
        boolean recommended;
        Set<Long> members = new LinkedHashSet<>();
    }

    static final class Experience {
        int id;
        int type;
        String experienceName;
    }

    static final class Skill {
        int skillId;
        String skillName;
        String skillPhoto;
        List<String> skillExamplePhotos = new ArrayList<>();
    }

    /** A user's application to offer a catalogue skill. */
    static final class UserSkill {
        int id;
        long userId;
        int skillId;
        double skillPrice;
        double skillPriceTime;
        String skillLevel;
        String skillExplian;
        List<String> skillPhontos = new ArrayList<>();
        String status = "1";
    }

    static final class Hobby {
        int id;
        String hobbyName;
    }

    static final class Goal {
        int id;
        String goalName;
        String color;
    }

    static final class VipProduct {
        int id;
        String vipType;
        String vipName;
        double vipPrice;
        double vipSalePrice;
        String vipCount;
        String vipDuration;
        String vipStatus;
        String createTime;
    }

    static final class VipCommon {
        int id;
        String vipType;
        String vipDescribe;
        String vipShowPhoto;
    }

    static final class CashRule {
        String paramName;
        String paramValue;
    }

    static final class AppVersion {
        int versionCode;
        boolean force;
        String url;
        String content;
    }

    static final class Banner {
        String bannerType;
        String image;
    }

    /** A skill order (goodsType "1000") or a VIP, coin or exposure order (goodsType = vipType). */
    static final class Order {
        String orderCode;
        String goodsType;
        int goodsId;
        long buyerId;
        Long sellerId;
        int buyCount;
        String goodsServiceTime;
        double orderSum;
        String remark;
        String createTime;
        String orderStatus = UNPAID;
        String orderSubStatus = "5";
        boolean paid;
        String orderTotalScore;
        // What was bought, as it was when the order was made.
        int skillId;
        String skillName;
        double skillPrice;
        double skillPriceTime;
    }

    static final class CashApplication {
        long userId;
        String accountType;
        String cashAccountName;
        String cashAccountNum;
        double cashAmount;
        double cashServiceCharge;
        double cashActualSum;
        String createTime;
    }

    /** The shape of seed.json. */
    private static final class Seed {
        int likeQuota;
        AppVersion app;
        List<Banner> banners;
        List<CashRule> cashRules;
        List<CommunityType> communityTypes;
        List<Community> communities;
        List<Experience> experiences;
        List<Skill> skills;
        List<UserSkill> userSkills;
        List<Hobby> hobbies;
        List<Goal> goals;
        List<VipProduct> vipProducts;
        List<VipCommon> vipCommons;
        List<User> users;
    }

    final String fileBase;
    int likeQuota;
    AppVersion app;
    List<Banner> banners;
    List<CashRule> cashRules;
    List<CommunityType> communityTypes;
    List<Experience> experiences;
    List<Hobby> hobbies;
    List<Goal> goals;
    List<VipCommon> vipCommons;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Integer, Community> communities = new LinkedHashMap<>();
    final Map<Integer, Skill> skills = new LinkedHashMap<>();
    final Map<Integer, UserSkill> userSkills = new LinkedHashMap<>();
    final Map<Integer, VipProduct> vipProducts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<CashApplication> cashApplications = new ArrayList<>();
    /** from → (to → "1" like / "0" dislike) */
    final Map<Long, Map<Long, String>> favorites = new HashMap<>();
    /** from → collected users, in the order collected */
    final Map<Long, Set<Long>> collects = new HashMap<>();
    private long nextUserId;
    private int nextUserSkillId;
    private int orderSeq;

    private Store(String fileBase) {
        this.fileBase = fileBase;
    }

    /** Loads the seed; image names in it become URLs under fileBase. */
    static Store load(String fileBase) {
        Seed seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Store s = new Store(fileBase);
        s.likeQuota = seed.likeQuota;
        s.app = seed.app;
        s.app.url = s.url(s.app.url);
        s.banners = seed.banners;
        s.cashRules = seed.cashRules;
        s.communityTypes = seed.communityTypes;
        s.experiences = seed.experiences;
        s.hobbies = seed.hobbies;
        s.goals = seed.goals;
        s.vipCommons = seed.vipCommons;
        for (Banner b : s.banners) {
            b.image = s.url(b.image);
        }
        for (CommunityType t : s.communityTypes) {
            t.image = s.url(t.image);
        }
        for (VipCommon c : s.vipCommons) {
            c.vipShowPhoto = s.url(c.vipShowPhoto);
        }
        for (Community c : seed.communities) {
            c.image = s.url(c.image);
            s.communities.put(c.communityId, c);
        }
        for (Skill k : seed.skills) {
            k.skillExamplePhotos = s.urls(k.skillExamplePhotos);
            s.skills.put(k.skillId, k);
        }
        for (VipProduct p : seed.vipProducts) {
            s.vipProducts.put(p.id, p);
        }
        for (User u : seed.users) {
            u.headPhoto = s.url(u.headPhoto);
            u.userDetailPhotoes = s.urls(u.userDetailPhotoes);
            u.userSig = StubServer.randomHex(16);
            s.users.put(u.userId, u);
            s.nextUserId = Math.max(s.nextUserId, u.userId + 1);
        }
        for (UserSkill k : seed.userSkills) {
            k.skillPhontos = s.urls(k.skillPhontos);
            k.status = "1";
            s.userSkills.put(k.id, k);
            s.nextUserSkillId = Math.max(s.nextUserSkillId, k.id + 1);
        }
        return s;
    }

    String url(String name) {
        return name == null || name.contains("://") ? name : fileBase + name;
    }

    private List<String> urls(List<String> names) {
        List<String> out = new ArrayList<>();
        if (names != null) {
            for (String n : names) {
                out.add(url(n));
            }
        }
        return out;
    }

    // ---- users ----

    User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        u.userSig = StubServer.randomHex(16);
        users.put(u.userId, u);
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    static boolean isComplete(User u) {
        return notBlank(u.nickName) && notBlank(u.headPhoto) && notBlank(u.gender) && notBlank(u.birthday);
    }

    /** Age in years from the birthday, else the age last given, else null. */
    static Integer ageOf(User u) {
        LocalDate birthday = parseDate(u.birthday);
        if (birthday != null) {
            return Period.between(birthday, LocalDate.now()).getYears();
        }
        try {
            return u.age == null ? null : (int) Double.parseDouble(u.age.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String ageText(User u) {
        Integer age = ageOf(u);
        return age == null ? "" : String.valueOf(age);
    }

    static LocalDate parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    String experienceName(Integer id, int type) {
        Experience e = experience(id, type);
        return e == null ? null : e.experienceName;
    }

    Experience experience(Integer id, int type) {
        if (id == null) {
            return null;
        }
        for (Experience e : experiences) {
            if (e.id == id && e.type == type) {
                return e;
            }
        }
        return null;
    }

    /** The communities a user has as interests or has joined, interests first. */
    Set<Integer> communitiesOf(User u) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Integer id : u.interests) {
            if (communities.containsKey(id)) {
                ids.add(id);
            }
        }
        for (Community c : communities.values()) {
            if (c.members.contains(u.userId)) {
                ids.add(c.communityId);
            }
        }
        return ids;
    }

    boolean belongs(User u, Community c) {
        return c.members.contains(u.userId) || u.interests.contains(c.communityId);
    }

    int countPeople(Community c, String gender) {
        int n = 0;
        for (User u : users.values()) {
            if (belongs(u, c) && gender.equals(u.gender)) {
                n++;
            }
        }
        return n;
    }

    int countPeople(Community c) {
        int n = 0;
        for (User u : users.values()) {
            if (belongs(u, c)) {
                n++;
            }
        }
        return n;
    }

    // ---- relations ----

    String favorite(long from, long to) {
        Map<Long, String> m = favorites.get(from);
        return m == null ? null : m.get(to);
    }

    boolean matched(long a, long b) {
        return "1".equals(favorite(a, b)) && "1".equals(favorite(b, a));
    }

    List<User> matchesOf(User u) {
        List<User> out = new ArrayList<>();
        for (User other : users.values()) {
            if (other != u && matched(u.userId, other.userId)) {
                out.add(other);
            }
        }
        return out;
    }

    Set<Long> collectsOf(User u) {
        return collects.computeIfAbsent(u.userId, k -> new LinkedHashSet<>());
    }

    /** Great-circle distance in km, or 0.0 when either end is unknown. */
    static double distanceKm(Double lat1, Double lon1, Double lat2, Double lon2) {
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) {
            return 0.0;
        }
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- skills and orders ----

    UserSkill userSkill(long userId, int skillId) {
        for (UserSkill k : userSkills.values()) {
            if (k.userId == userId && k.skillId == skillId) {
                return k;
            }
        }
        return null;
    }

    UserSkill addUserSkill(long userId, int skillId) {
        UserSkill k = new UserSkill();
        k.id = nextUserSkillId++;
        k.userId = userId;
        k.skillId = skillId;
        userSkills.put(k.id, k);
        return k;
    }

    Order newOrder(String orderCode, String goodsType) {
        Order o = new Order();
        o.orderCode = orderCode != null && !orderCode.trim().isEmpty() ? orderCode.trim()
                : String.format("%s%s%04d", SKILL_GOODS.equals(goodsType) ? "S" : "V",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), ++orderSeq);
        o.goodsType = goodsType;
        o.createTime = now();
        orders.put(o.orderCode, o);
        return o;
    }

    /** Marks an order paid and applies what was bought; an order not waiting for payment is left alone. */
    void markPaid(Order o) {
        if (o.paid || !UNPAID.equals(o.orderStatus)) {
            return;
        }
        o.paid = true;
        if (SKILL_GOODS.equals(o.goodsType)) {
            setState(o, PAID);
            return;
        }
        o.orderStatus = PAID;
        o.orderSubStatus = "0";
        User buyer = users.get(o.buyerId);
        VipProduct p = vipProducts.get(o.goodsId);
        if (buyer == null || p == null) {
            return;
        }
        if ("30".equals(p.vipType)) {
            buyer.walletBalance = round2(buyer.walletBalance + number(p.vipCount) * o.buyCount);
        } else if ("10".equals(p.vipType)) {
            buyer.vip = true;
            buyer.vipDays += 30 * (int) number(p.vipDuration) * o.buyCount; // vipDuration is in months
        } else if ("20".equals(p.vipType)) {
            buyer.exposureCount += (int) number(p.vipCount) * o.buyCount;
        }
    }

    /** Seller view of a buyer state, for a skill order. */
    static String sellerStatus(String buyerStatus) {
        switch (buyerStatus) {
            case UNPAID: return "5";
            case PAID: return "0";
            case IN_SERVICE: return "1";
            case FINISHED: return "2";
            case RATED: return "4";
            default: return "3";
        }
    }

    static void setState(Order o, String buyerStatus) {
        o.orderStatus = buyerStatus;
        o.orderSubStatus = sellerStatus(buyerStatus);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static boolean notBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
