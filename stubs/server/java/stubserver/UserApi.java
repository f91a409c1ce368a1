// A stand-in for the app's backend, which cannot be had: sign-in, profiles, device and location
// reports, uploads' authorisation, and the fixed lists (banners, experiences, hobbies, goals, the
// app version).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.obj;

final class UserApi {

    private final StubServer server;
    private final Store store;

    UserApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("user/code/send", true, this::sendCode);
        server.route("user/login/phone", true, this::loginByPhone);
        server.route("user/login/third", true, this::loginByThird);
        server.route("user/bind", false, this::bindPhone);
        server.route("user/logout", false, this::logout);
        server.route("home/pic/banner", true, this::banner);
        server.route("file/qiniuyun/uploadAuth", true, c -> obj("baseDomain", store.fileBase,
                "bucketName", "stub", "token", server.newUploadToken()));
        server.route("file/update", true, c -> obj("versionCode", store.app.versionCode,
                "force", store.app.force, "url", store.app.url, "content", store.app.content));
        server.route("user/ocrcheck", false, c -> obj("status", server.servesImage(c.text("headImgUrl")) ? 1 : 0));
        server.route("saveUserMobileInfo", false, this::saveMobileInfo);
        server.route("location/saveUserLocateInfo", false, this::saveLocation);
        server.route("user/info/update", false, this::updateInfo);
        server.route("user/getUserInfo", false, this::userInfo);
        server.route("user/getUserInfoForIm", false, this::imUsers);
        server.route("getUserExperiences", true, this::experiences);
        server.route("getHobbyInfos", true, c -> hobbies());
        server.route("getGoalInfos", true, c -> goals());
    }

    // ---- sign-in ----

    private Object sendCode(Call c) {
        server.sendSmsCode(c.need("mobile"));
        return null;
    }

    private Object loginByPhone(Call c) {
        String phone = c.need("phone");
        if (!server.useSmsCode(phone, c.text("code"))) {
            throw new StubServer.Refusal("1001", "wrong code");
        }
        Store.User u = store.userByMobile(phone);
        if (u == null) {
            u = store.newUser();
            u.mobile = phone;
        }
        return login(u);
    }

    private Object loginByThird(Call c) {
        String openId = c.text("wechartOpenID");
        String unionId = c.text("wechartUnionID");
        String email = c.text("email");
        if (openId == null && unionId == null && email == null) {
            throw Call.refuse("wechartOpenID, wechartUnionID or email is required");
        }
        Store.User found = null;
        for (Store.User u : store.users.values()) {
            if (unionId != null && unionId.equals(u.wechartUnionid)
                    || openId != null && openId.equals(u.wechartOpenid)
                    || openId == null && unionId == null && email.equalsIgnoreCase(String.valueOf(u.email))) {
                found = u;
                break;
            }
        }
        if (found == null) {
            found = store.newUser();
            found.wechartOpenid = openId;
            found.wechartUnionid = unionId;
            found.email = email;
        }
        return login(found);
    }

    private Object login(Store.User u) {
        return obj("userId", u.userId, "token", server.issueToken(u), "isComplete", Store.isComplete(u) ? "1" : "0");
    }

    private Object bindPhone(Call c) {
        String phone = c.need("phone");
        Store.User owner = store.userByMobile(phone);
        if (owner != null && owner != c.user) {
            throw Call.refuse("this phone belongs to another account");
        }
        if (!server.useSmsCode(phone, c.text("code"))) {
            throw new StubServer.Refusal("1001", "wrong code");
        }
        c.user.mobile = phone;
        return null;
    }

    private Object logout(Call c) {
        server.dropToken(c.token);
        return null;
    }

    // ---- lists ----

    private Object banner(Call c) {
        String action = c.text("action");
        List<String> out = new ArrayList<>();
        if ("areadata".equals(action)) {
            // Area names: the distinct cities users have given, narrowed to the text asked for.
            String area = c.text("area");
            Set<String> names = new LinkedHashSet<>();
            for (Store.User u : store.users.values()) {
                if (Store.notBlank(u.city) && (area == null || u.city.toLowerCase().contains(area.toLowerCase()))) {
                    names.add(u.city);
                }
            }
            out.addAll(names);
        } else if (action == null) {
            String type = c.text("bannerType");
            for (Store.Banner b : store.banners) {
                if (type == null || type.equals(b.bannerType)) {
                    out.add(b.image);
                }
            }
        }
        return out;
    }

    private Object experiences(Call c) {
        Integer type = c.integer("type");
        List<Object> out = new ArrayList<>();
        for (Store.Experience e : store.experiences) {
            if (type == null || type == e.type) {
                out.add(obj("id", e.id, "experienceName", e.experienceName));
            }
        }
        return out;
    }

    private Object hobbies() {
        List<Object> out = new ArrayList<>();
        for (Store.Hobby h : store.hobbies) {
            out.add(obj("id", h.id, "hobbyName", h.hobbyName));
        }
        return out;
    }

    private Object goals() {
        List<Object> out = new ArrayList<>();
        for (Store.Goal g : store.goals) {
            out.add(obj("id", g.id, "goalName", g.goalName, "remark", server.gson.toJson(obj("color", g.color))));
        }
        return out;
    }

    // ---- device and location ----

    private Object saveMobileInfo(Call c) {
        for (String key : Arrays.asList("language", "mobileSysType", "mobileModel", "mobileSysVersion",
                "mobileUniqueCode", "mobileRatio")) {
            if (c.has(key)) {
                c.user.device.put(key, c.str(key));
            }
        }
        return null;
    }

    private Object saveLocation(Call c) {
        Store.User u = c.user;
        Double lat = c.number("latitude");
        Double lon = c.number("longitude");
        if (lat != null && lon != null) {
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                throw Call.refuse("latitude or longitude out of range");
            }
            u.latitude = lat;
            u.longitude = lon;
        }
        if (c.has("province")) {
            u.province = c.str("province");
        }
        if (c.has("city")) {
            u.cityCode = c.str("city");
        }
        if (c.has("area")) {
            u.area = c.str("area");
        }
        if (c.has("locationInfo")) {
            u.locationInfo = c.str("locationInfo");
        }
        return null;
    }

    // ---- profile ----

    private Object updateInfo(Call c) {
        Store.User u = c.user;
        // Check everything first, so a refused update changes nothing.
        String gender = c.text("gender");
        if (gender != null && !gender.equals("1") && !gender.equals("2")) {
            throw Call.refuse("gender must be 1 or 2");
        }
        String birthday = c.str("birthday");
        if (Store.notBlank(birthday) && Store.parseDate(birthday) == null) {
            throw Call.refuse("birthday must be yyyy-MM-dd");
        }
        Integer education = experienceId(c, "education", 1);
        Integer job = experienceId(c, "userJob", 2);
        List<Integer> liked = c.has("likedCommunityType") ? c.integers("likedCommunityType") : null;
        if (liked != null) {
            for (Integer id : liked) {
                if (!store.communities.containsKey(id)) {
                    throw Call.refuse("no community " + id);
                }
            }
        }
        List<Integer> goalIds = c.integers("userGoalIds");
        if (goalIds != null) {
            for (Integer id : goalIds) {
                if (store.goals.stream().noneMatch(g -> g.id == id)) {
                    throw Call.refuse("no goal " + id);
                }
            }
        }
        List<String> photos = c.strings("userDetailPhotoes");
        if (photos != null && photos.size() > 8) {
            throw Call.refuse("at most 8 photos");
        }
        List<Store.BaseData> baseDatas = null;
        JsonElement base = c.json("userBaseDatas");
        if (base != null) {
            try {
                baseDatas = new ArrayList<>(Arrays.asList(server.gson.fromJson(base, Store.BaseData[].class)));
            } catch (JsonSyntaxException | IllegalStateException e) {
                throw Call.refuse("userBaseDatas must be a list of {favoriteTypeId, favoriteContent}");
            }
        }
        Double age = c.has("age") ? c.number("age") : null;

        if (c.has("nickName")) {
            u.nickName = c.str("nickName");
        }
        if (gender != null) {
            u.gender = gender;
        }
        if (birthday != null) {
            u.birthday = birthday.trim();
        }
        if (age != null) {
            u.age = String.valueOf(age.intValue());
        }
        if (c.has("education")) {
            u.education = education;
        }
        if (c.has("userJob")) {
            u.userJob = job;
        }
        for (String key : Arrays.asList("city", "remark", "headPhoto", "friendsGender", "isSmokerorDrinker",
                "constellation", "email")) {
            if (c.has(key)) {
                setText(u, key, c.str(key));
            }
        }
        if (photos != null) {
            u.userDetailPhotoes = photos;
        }
        if (baseDatas != null) {
            baseDatas.removeIf(b -> b == null);
            u.userBaseDatas = baseDatas;
        }
        if (liked != null) {
            u.interests = new ArrayList<>(new LinkedHashSet<>(liked));
        }
        if (goalIds != null) {
            u.userGoalIds = new ArrayList<>(new LinkedHashSet<>(goalIds));
        }
        return null;
    }

    /** An experience id of the given type; "" clears it. */
    private Integer experienceId(Call c, String key, int type) {
        Integer id = c.integer(key);
        if (id != null && store.experience(id, type) == null) {
            throw Call.refuse("no " + (type == 1 ? "education" : "job") + " " + id);
        }
        return id;
    }

    private static void setText(Store.User u, String key, String value) {
        switch (key) {
            case "city": u.city = value; break;
            case "remark": u.remark = value; break;
            case "headPhoto": u.headPhoto = value; break;
            case "friendsGender": u.friendsGender = value; break;
            case "isSmokerorDrinker": u.isSmokerorDrinker = value; break;
            case "constellation": u.constellation = value; break;
            case "email": u.email = value; break;
            default: throw new IllegalArgumentException(key);
        }
    }

    private Object userInfo(Call c) {
        Store.User viewer = c.user;
        Long id = c.whole("userId");
        Store.User u = id == null ? viewer : store.users.get(id);
        if (u == null) {
            throw Call.refuse("no user " + id);
        }
        boolean self = u == viewer;
        List<Object> communities = new ArrayList<>();
        for (Integer cid : store.communitiesOf(u)) {
            communities.add(SocialApi.community(store, store.communities.get(cid)));
        }
        List<Object> skills = new ArrayList<>();
        for (Store.UserSkill k : store.userSkills.values()) {
            if (k.userId == u.userId && "1".equals(k.status)) {
                Store.Skill s = store.skills.get(k.skillId);
                String photo = !k.skillPhontos.isEmpty() ? k.skillPhontos.get(0)
                        : s.skillExamplePhotos.isEmpty() ? null : s.skillExamplePhotos.get(0);
                skills.add(obj("id", k.id, "skillId", k.skillId, "skillName", s.skillName, "skillHeadPhoto", photo,
                        "skillPrice", k.skillPrice, "skillPriceTime", k.skillPriceTime, "skillExplian", k.skillExplian));
            }
        }
        String favorite = self ? null : store.favorite(viewer.userId, u.userId);
        Map<String, Object> data = obj(
                "userId", u.userId,
                "nickName", u.nickName,
                "headPhoto", u.headPhoto,
                "gender", u.gender,
                "birthday", u.birthday,
                "age", Store.ageText(u),
                "constellation", u.constellation,
                "city", u.city,
                "remark", u.remark,
                "education", store.experienceName(u.education, 1),
                "userJob", store.experienceName(u.userJob, 2),
                "isSmokerorDrinker", u.isSmokerorDrinker,
                "friendsGender", u.friendsGender,
                "isVip", u.vip ? "1" : "0",
                "vipDays", String.valueOf(u.vipDays),
                "hasExposure", u.exposureStatus,
                "distance", self ? 0.0 : Store.round2(Store.distanceKm(viewer.latitude, viewer.longitude,
                        u.latitude, u.longitude)),
                "collectStatus", store.collectsOf(viewer).contains(u.userId) ? "1" : "0",
                "favoriteStatus", favorite == null ? "" : favorite,
                "matchFriendCount", store.matchesOf(u).size(),
                "collectCount", store.collectsOf(u).size(),
                "userDetailPhotoes", u.userDetailPhotoes,
                "userBaseDatas", u.userBaseDatas,
                "userGoalIds", u.userGoalIds,
                "likedCommunityType", joined(u.interests),
                "communityEntityList", communities,
                "userSkills", skills);
        if (self) {
            data.put("mobile", u.mobile);
            data.put("userSig", u.userSig);
            data.put("wechartOpenid", u.wechartOpenid);
            data.put("wechartUnionid", u.wechartUnionid);
        }
        return data;
    }

    private Object imUsers(Call c) {
        List<Object> out = new ArrayList<>();
        List<String> ids = c.strings("userIds");
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            Store.User u = id.matches("\\d{1,18}") ? store.users.get(Long.parseLong(id)) : null;
            if (u != null) {
                out.add(obj("userId", u.userId, "headPhoto", u.headPhoto, "nickName", u.nickName));
            }
        }
        return out;
    }

    static String joined(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }
}
