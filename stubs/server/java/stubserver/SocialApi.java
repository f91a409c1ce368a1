// A stand-in for the app's backend, which cannot be had: the home and discover lists, likes and
// matches, collections, the chat check, and communities.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.obj;

final class SocialApi {

    /** A user found by a list query, with the distance from the viewer's point. */
    private static final class Found {
        final Store.User user;
        final double distance;

        Found(Store.User user, double distance) {
            this.user = user;
            this.distance = distance;
        }
    }

    private static final int VIP_LIKES = 99;

    private final StubServer server;
    private final Store store;

    SocialApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("user/getHomePageUsers", false, this::homeUsers);
        server.route("user/getDiscoveryUsers", false, this::discoveryUsers);
        server.route("relation/recordFavorite", false, this::recordFavorite);
        server.route("relation/queryMatchUsers", false, c -> friends(store.matchesOf(c.user), c));
        server.route("relation/collectUser", false, this::collect);
        server.route("user/getCollectUserList", false, this::collectList);
        server.route("relation/validateUserChat", false, this::validateChat);
        server.route("community/getCommunityTypes", true, c -> communityTypes());
        server.route("community/getIndexCommunity", true, this::indexCommunity);
        server.route("community/getCommunity", false, this::communityDetail);
        server.route("community/addCommunity", false, this::addCommunity);
    }

    // ---- user lists ----

    private Object homeUsers(Call c) {
        List<Found> found = findUsers(c, false);
        int limit = c.limit(20);
        Set<Integer> mine = store.communitiesOf(c.user);
        List<Object> list = new ArrayList<>();
        for (Found f : StubServer.pageOf(found, c.page(), limit)) {
            Store.User u = f.user;
            Set<Integer> theirs = store.communitiesOf(u);
            theirs.retainAll(mine);
            int likedNum = mine.isEmpty() ? 0 : (int) Math.round(100.0 * theirs.size() / mine.size());
            list.add(obj("userId", u.userId, "distance", Store.round2(f.distance), "headPhoto", u.headPhoto,
                    "nickName", u.nickName, "likedNum", likedNum, "gender", u.gender, "age", Store.ageText(u),
                    "isVip", u.vip ? "1" : "0"));
        }
        return obj("totalPage", StubServer.totalPage(found.size(), limit), "list", list);
    }

    private Object discoveryUsers(Call c) {
        List<Found> found = findUsers(c, true);
        int limit = c.limit(10);
        int page = c.page();
        List<Object> list = new ArrayList<>();
        for (Found f : StubServer.pageOf(found, page, limit)) {
            Store.User u = f.user;
            list.add(obj("userId", u.userId, "headPhoto", u.headPhoto, "nickName", u.nickName,
                    "age", Store.ageText(u), "gender", u.gender, "distance", Store.round2(f.distance),
                    "remark", u.remark, "isVip", u.vip ? "1" : "0"));
        }
        return obj("currPage", page, "totalPage", StubServer.totalPage(found.size(), limit), "list", list);
    }

    /**
     * Users matching the list filters, nearest first. The home list leaves out the viewer unless
     * communities are asked for; discover always leaves out the viewer and the users the viewer
     * already liked or disliked.
     */
    private List<Found> findUsers(Call c, boolean discover) {
        Store.User viewer = c.user;
        Double lat = c.number("latitude");
        Double lon = c.number("longitude");
        if (lat == null || lon == null) {
            lat = viewer.latitude;
            lon = viewer.longitude;
        }
        String gender = c.text("expectGender");
        if ("0".equals(gender)) {
            gender = null;
        }
        Integer ageStart = c.integer("expectAgeStart");
        Integer ageEnd = c.integer("expectAgeEnd");
        if (ageEnd != null && ageEnd >= 50) {
            ageEnd = null;
        }
        Double nearest = c.number("startDistance");
        Double farthest = c.number("distance");
        if (farthest != null && farthest >= 100) {
            farthest = null;
        }
        Integer education = c.integer("expectEducation");
        Integer job = c.integer("expectUserJob");
        String smoker = c.text("expectIsSmokerorDrinker");
        String city = c.text("expectCity");
        List<Integer> wanted = c.integers("expectCommunityId");
        if (wanted != null && wanted.isEmpty()) {
            wanted = null;
        }
        List<Integer> interests = c.integers("interestStr");
        List<Found> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u == viewer && (discover || wanted == null)) {
                continue;
            }
            if (discover && store.favorite(viewer.userId, u.userId) != null) {
                continue;
            }
            if (gender != null && !gender.equals(u.gender)) {
                continue;
            }
            Integer age = Store.ageOf(u);
            if ((ageStart != null || ageEnd != null) && age == null
                    || ageStart != null && age < ageStart || ageEnd != null && age > ageEnd) {
                continue;
            }
            double d = Store.distanceKm(lat, lon, u.latitude, u.longitude);
            if (nearest != null && d < nearest || farthest != null && d > farthest) {
                continue;
            }
            if (education != null && !education.equals(u.education) || job != null && !job.equals(u.userJob)) {
                continue;
            }
            if (smoker != null && (u.isSmokerorDrinker == null || !smoker.equalsIgnoreCase(u.isSmokerorDrinker.trim()))) {
                continue;
            }
            if (city != null && (u.city == null || !u.city.toLowerCase().contains(city.toLowerCase()))) {
                continue;
            }
            if (wanted != null && Collections.disjoint(store.communitiesOf(u), wanted)) {
                continue;
            }
            if (interests != null && !interests.isEmpty() && Collections.disjoint(store.communitiesOf(u), interests)) {
                continue;
            }
            found.add(new Found(u, d));
        }
        found.sort(Comparator.comparingDouble((Found f) -> f.distance).thenComparingLong(f -> f.user.userId));
        return found;
    }

    /** A page of users in the FriendsBean shape. */
    private Object friends(List<Store.User> users, Call c) {
        int limit = c.limit(20);
        List<Object> list = new ArrayList<>();
        for (Store.User u : StubServer.pageOf(users, c.page(), limit)) {
            list.add(obj("userId", u.userId, "headPhoto", u.headPhoto, "nickName", u.nickName, "city", u.city,
                    "gender", u.gender, "age", Store.ageText(u), "isVip", u.vip ? "1" : "0"));
        }
        return obj("totalPage", StubServer.totalPage(users.size(), limit), "list", list);
    }

    // ---- likes, collections, chat ----

    private Store.User other(Call c, String key) {
        Long id = c.whole(key);
        Store.User u = id == null ? null : store.users.get(id);
        if (u == null) {
            throw Call.refuse(id == null ? key + " is required" : "no user " + id);
        }
        if (u == c.user) {
            throw Call.refuse(key + " is your own id");
        }
        return u;
    }

    private Object recordFavorite(Call c) {
        Store.User me = c.user;
        Store.User target = other(c, "favoriteUserId");
        String status = c.need("status");
        if (!status.equals("1") && !status.equals("0")) {
            throw Call.refuse("status must be 1 or 0");
        }
        Map<Long, String> mine = store.favorites.computeIfAbsent(me.userId, k -> new HashMap<>());
        // The likes left, this one included: a recorded like never answers 0.
        int left = me.vip ? VIP_LIKES : Math.max(0, store.likeQuota - me.likesUsed);
        if (status.equals("1") && !"1".equals(mine.get(target.userId)) && !me.vip) {
            if (me.likesUsed >= store.likeQuota) {
                // No likes left: recorded as nothing, and the count of 0 tells the app so.
                return obj("count", 0, "isVip", "0", "isMatch", "0");
            }
            me.likesUsed++;
        }
        mine.put(target.userId, status);
        boolean match = status.equals("1") && "1".equals(store.favorite(target.userId, me.userId));
        return obj("count", left, "isVip", me.vip ? "1" : "0", "isMatch", match ? "1" : "0");
    }

    private Object collect(Call c) {
        Store.User target = other(c, "collectUserId");
        Set<Long> mine = store.collectsOf(c.user);
        if (!mine.remove(target.userId)) {
            mine.add(target.userId);
        }
        return null;
    }

    private Object collectList(Call c) {
        List<Store.User> users = new ArrayList<>();
        for (Long id : store.collectsOf(c.user)) {
            users.add(store.users.get(id));
        }
        return friends(users, c);
    }

    private Object validateChat(Call c) {
        Store.User target = other(c, "chatUserId");
        boolean may = c.user.vip || store.matched(c.user.userId, target.userId);
        return obj("isChat", may ? "1" : "0");
    }

    // ---- communities ----

    static Map<String, Object> community(Store store, Store.Community c) {
        return obj("communityId", c.communityId, "communityName", c.communityName, "image", c.image,
                "maleCount", store.countPeople(c, "1"), "femaleCount", store.countPeople(c, "2"),
                "type", String.valueOf(c.typeId));
    }

    private Object communityTypes() {
        List<Object> out = new ArrayList<>();
        for (Store.CommunityType t : store.communityTypes) {
            int count = 0;
            for (Store.Community c : store.communities.values()) {
                count += c.typeId == t.typeId ? 1 : 0;
            }
            out.add(obj("typeId", t.typeId, "typeName", t.typeName, "image", t.image, "count", count));
        }
        return out;
    }

    private Object indexCommunity(Call c) {
        String index = c.need("index");
        List<Store.Community> list = new ArrayList<>(store.communities.values());
        switch (index) {
            case "hot":
                list.sort(Comparator.comparingInt((Store.Community x) -> -(x.popularity + store.countPeople(x)))
                        .thenComparingInt(x -> x.communityId));
                break;
            case "new":
                list.sort(Comparator.comparing((Store.Community x) -> x.created).reversed()
                        .thenComparingInt(x -> x.communityId));
                break;
            case "recommend":
                list.sort(Comparator.comparing((Store.Community x) -> !x.recommended)
                        .thenComparingInt(x -> x.communityId));
                break;
            case "search":
                String word = c.text("word") == null ? "" : c.text("word").toLowerCase();
                list.removeIf(x -> !x.communityName.toLowerCase().contains(word));
                break;
            case "type":
                c.need("typeId");
                int typeId = c.integer("typeId");
                list.removeIf(x -> x.typeId != typeId);
                break;
            default:
                throw Call.refuse("index must be hot, recommend, new, search or type");
        }
        int limit = c.limit(20);
        List<Object> items = new ArrayList<>();
        for (Store.Community x : StubServer.pageOf(list, c.page(), limit)) {
            items.add(community(store, x));
        }
        return obj("totalPage", StubServer.totalPage(list.size(), limit), "list", items);
    }

    private Store.Community communityOf(Call c) {
        Integer id = c.integer("communityId");
        Store.Community x = id == null ? null : store.communities.get(id);
        if (x == null) {
            throw Call.refuse(id == null ? "communityId is required" : "no community " + id);
        }
        return x;
    }

    private Object communityDetail(Call c) {
        Store.Community x = communityOf(c);
        Map<String, Object> data = community(store, x);
        data.put("userStatus", store.belongs(c.user, x) ? "1" : "0");
        return data;
    }

    private Object addCommunity(Call c) {
        Store.Community x = communityOf(c);
        String status = c.need("status");
        Store.User u = c.user;
        Integer id = x.communityId;
        if (status.equals("1")) {
            x.members.add(u.userId);
            if (!u.interests.contains(id)) {
                u.interests.add(id);
            }
        } else if (status.equals("0")) {
            x.members.remove(u.userId);
            u.interests.remove(id);
        } else {
            throw Call.refuse("status must be 1 or 0");
        }
        List<Object> list = new ArrayList<>();
        list.add(community(store, x));
        return obj("totalPage", 1, "list", list);
    }
}
