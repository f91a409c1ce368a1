// A stand-in for the app's backend, which cannot be had: skills on offer, skill orders, VIP, coin
// and exposure orders, the payment request, the wallet and withdrawals. Payments themselves belong
// to a billing service: over HTTP only the wallet pays; everything else stays unpaid until
// StubServer.markPaid is called.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

final class TradeApi {

    private final StubServer server;
    private final Store store;

    TradeApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("user/skill/list", false, this::skillList);
        server.route("user/skill/apply", false, this::applySkill);
        server.route("user/skill/delapply", false, this::deleteSkill);
        server.route("skill/getUserSkillInfo", false, this::skillDetail);
        server.route("order/createOrder", false, this::createOrder);
        server.route("order/getSkillOrderList", false, this::orderList);
        server.route("order/getSkillOrderInfo", false, this::orderDetail);
        server.route("order/buyerOrderStatusModify", false, c -> modifyOrder(c, true));
        server.route("order/sellerOrderStatusModify", false, c -> modifyOrder(c, false));
        server.route("order/orderComment", false, this::comment);
        server.route("vip/getVipInfo", true, this::vipInfo);
        server.route("vip/createVipOrder", false, this::createVipOrder);
        server.route("api/pay/create_order", false, this::payRequest);
        server.route("account/getWalletBalance", false, c -> obj("walletBalance", c.user.walletBalance,
                "walletCheckoutStatus", c.user.walletCheckoutStatus));
        server.route("account/getWalletBalanceRule", true, c -> cashRules());
        server.route("account/cashApply", false, this::cashApply);
        server.route("vip/getUserExposure", false, c -> obj("exposureCount", c.user.exposureCount,
                "exposureStatus", c.user.exposureStatus));
        server.route("vip/modifyExposure", false, this::modifyExposure);
    }

    // ---- skills ----

    private Object skillList(Call c) {
        List<Object> out = new ArrayList<>();
        for (Store.Skill s : store.skills.values()) {
            Store.UserSkill mine = store.userSkill(c.user.userId, s.skillId);
            out.add(obj("id", mine == null ? null : mine.id, "skillId", s.skillId, "skillName", s.skillName,
                    "skillPhoto", s.skillPhoto, "skillExamplePhotos", s.skillExamplePhotos,
                    "status", mine == null ? null : mine.status));
        }
        return out;
    }

    private Store.Skill catalogueSkill(Call c) {
        Integer id = c.integer("skillId");
        Store.Skill s = id == null ? null : store.skills.get(id);
        if (s == null) {
            throw Call.refuse(id == null ? "skillId is required" : "no skill " + id);
        }
        return s;
    }

    /** Creates or replaces the user's offer of a catalogue skill; offers are approved at once. */
    private Object applySkill(Call c) {
        Store.Skill s = catalogueSkill(c);
        c.need("skillPrice");
        c.need("skillPriceTime");
        double price = c.number("skillPrice");
        double hours = c.number("skillPriceTime");
        if (price < 0 || hours <= 0) {
            throw Call.refuse("skillPrice must be 0 or more and skillPriceTime above 0");
        }
        List<String> photos = c.strings("skillPhontos");
        Store.UserSkill k = store.userSkill(c.user.userId, s.skillId);
        if (k == null) {
            k = store.addUserSkill(c.user.userId, s.skillId);
        }
        k.skillPrice = price;
        k.skillPriceTime = hours;
        k.skillLevel = c.str("skillLevel");
        k.skillExplian = c.str("skillExplian");
        k.skillPhontos = photos == null ? new ArrayList<>() : photos;
        k.status = "1";
        return null;
    }

    private Object deleteSkill(Call c) {
        Store.Skill s = catalogueSkill(c);
        Store.UserSkill k = store.userSkill(c.user.userId, s.skillId);
        if (k == null) {
            throw Call.refuse("you have not applied for " + s.skillName);
        }
        store.userSkills.remove(k.id);
        return null;
    }

    /** One offer, by its id, else by the owner's userId and the catalogue skillId. */
    private Object skillDetail(Call c) {
        Integer id = c.integer("id");
        Integer skillId = c.integer("skillId");
        Long userId = c.whole("userId");
        Store.UserSkill k = id == null ? null : store.userSkills.get(id);
        if (k == null && skillId != null && userId != null) {
            k = store.userSkill(userId, skillId);
        }
        if (k == null) {
            throw Call.refuse("no such skill offer");
        }
        Store.Skill s = store.skills.get(k.skillId);
        Store.User owner = store.users.get(k.userId);
        return obj("id", k.id, "skillId", k.skillId, "userId", k.userId, "skillName", s.skillName,
                "skillPhoto", s.skillPhoto, "skillPrice", k.skillPrice, "skillPriceTime", k.skillPriceTime,
                "skillLevel", k.skillLevel, "skillExplian", k.skillExplian, "skillPhontos", k.skillPhontos,
                "status", k.status, "nickName", owner.nickName, "headPhoto", owner.headPhoto);
    }

    // ---- skill orders ----

    /**
     * Creates a skill order, unpaid. With remark "wallet" the balance pays it at once; given the
     * code of the buyer's own unpaid order, that order is paid instead of a new one made.
     */
    private Object createOrder(Call c) {
        Store.User me = c.user;
        boolean wallet = "wallet".equals(c.text("remark"));
        String code = c.text("orderCode");
        Store.Order existing = code == null ? null : store.orders.get(code);
        if (existing != null) {
            if (!wallet || existing.buyerId != me.userId || !Store.SKILL_GOODS.equals(existing.goodsType)) {
                throw Call.refuse("order code " + code + " is already used");
            }
            if (!Store.UNPAID.equals(existing.orderStatus)) {
                throw Call.refuse("order " + code + " is not waiting for payment");
            }
            payFromWallet(me, existing);
            return obj("orderCode", existing.orderCode, "orderSum", existing.orderSum);
        }
        Integer goodsId = c.integer("goodsId");
        Store.UserSkill k = goodsId == null ? null : store.userSkills.get(goodsId);
        if (k == null || !"1".equals(k.status)) {
            throw Call.refuse(goodsId == null ? "goodsId is required" : "no skill offer " + goodsId);
        }
        if (k.userId == me.userId) {
            throw Call.refuse("you cannot order your own skill");
        }
        Long sellerId = c.whole("sellerId");
        if (sellerId != null && sellerId != k.userId) {
            throw Call.refuse("user " + sellerId + " does not offer skill " + goodsId);
        }
        Integer buyCount = c.integer("buyCount");
        if (buyCount != null && buyCount < 1) {
            throw Call.refuse("buyCount must be 1 or more");
        }
        int count = buyCount == null ? 1 : buyCount;
        Double sum = c.number("orderSum");
        double orderSum = Store.round2(sum != null ? sum : k.skillPrice * count);
        if (orderSum < 0) {
            throw Call.refuse("orderSum must not be negative");
        }
        if (wallet && me.walletBalance < orderSum) {
            throw new StubServer.Refusal("4001", "insufficient balance");
        }
        Store.Skill s = store.skills.get(k.skillId);
        Store.Order o = store.newOrder(code, Store.SKILL_GOODS);
        o.goodsId = k.id;
        o.buyerId = me.userId;
        o.sellerId = k.userId;
        o.buyCount = count;
        o.goodsServiceTime = c.str("goodsServiceTime");
        o.orderSum = orderSum;
        o.remark = c.str("remark");
        o.skillId = k.skillId;
        o.skillName = s.skillName;
        o.skillPrice = k.skillPrice;
        o.skillPriceTime = k.skillPriceTime;
        if (wallet) {
            payFromWallet(me, o);
        }
        return obj("orderCode", o.orderCode, "orderSum", o.orderSum);
    }

    private void payFromWallet(Store.User buyer, Store.Order o) {
        if (buyer.walletBalance < o.orderSum) {
            throw new StubServer.Refusal("4001", "insufficient balance");
        }
        buyer.walletBalance = Store.round2(buyer.walletBalance - o.orderSum);
        store.markPaid(o);
    }

    private Object orderList(Call c) {
        String goodsType = c.text("goodsType");
        String mode = c.text("orderMode") == null ? "2" : c.text("orderMode");
        if (!mode.equals("1") && !mode.equals("2")) {
            throw Call.refuse("orderMode must be 1 (selling) or 2 (buying)");
        }
        boolean buying = mode.equals("2");
        String status = buying ? c.text("orderStatus") : c.text("orderSubStatus");
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (!Store.SKILL_GOODS.equals(o.goodsType) || goodsType != null && !goodsType.equals(o.goodsType)) {
                continue;
            }
            boolean mine = buying ? o.buyerId == c.user.userId : o.sellerId != null && o.sellerId == c.user.userId;
            if (mine && (status == null || status.equals(buying ? o.orderStatus : o.orderSubStatus))) {
                found.add(o);
            }
        }
        Collections.reverse(found);
        int limit = c.limit(20);
        List<Object> list = new ArrayList<>();
        for (Store.Order o : StubServer.pageOf(found, c.page(), limit)) {
            list.add(orderJson(o));
        }
        return obj("totalPage", StubServer.totalPage(found.size(), limit), "list", list);
    }

    private Map<String, Object> orderJson(Store.Order o) {
        return obj("orderCode", o.orderCode, "orderStatus", o.orderStatus, "orderSubStatus", o.orderSubStatus,
                "goodsServiceTime", o.goodsServiceTime, "buyCount", String.valueOf(o.buyCount),
                "goodsId", o.goodsId, "orderSum", o.orderSum, "buyerId", o.buyerId, "sellerId", o.sellerId,
                "skillName", o.skillName, "remark", o.remark, "createTime", o.createTime,
                "userSkill", obj("id", o.goodsId, "skillId", o.skillId, "skillName", o.skillName,
                        "skillPrice", o.skillPrice, "skillPriceTime", o.skillPriceTime),
                "seller", person(store.users.get(o.sellerId)), "buyer", person(store.users.get(o.buyerId)));
    }

    private static Map<String, Object> person(Store.User u) {
        return obj("userId", u.userId, "headPhoto", u.headPhoto, "nickName", u.nickName);
    }

    /** A skill order the caller is a party to. */
    private Store.Order skillOrder(Call c) {
        String code = c.need("orderCode");
        Store.Order o = store.orders.get(code);
        if (o == null || !Store.SKILL_GOODS.equals(o.goodsType)) {
            throw Call.refuse("no skill order " + code);
        }
        long me = c.user.userId;
        if (o.buyerId != me && o.sellerId != me) {
            throw Call.refuse("order " + code + " is not yours");
        }
        return o;
    }

    private Object orderDetail(Call c) {
        Store.Order o = skillOrder(c);
        Map<String, Object> data = orderJson(o);
        data.put("orderTotalScore", o.orderTotalScore);
        return data;
    }

    /**
     * The changes each side may make, as buyer states (see Store):
     * buyer: unpaid → cancelled "1"; paid → refunded "6"; in service → finished "4".
     * seller (orderSubStatus values): paid → "1" accepted (in service); paid → "3" refunded;
     * unpaid → "3" cancelled.
     */
    private Object modifyOrder(Call c, boolean asBuyer) {
        Store.Order o = skillOrder(c);
        String wanted = c.need("orderStatus");
        long me = c.user.userId;
        if (asBuyer ? o.buyerId != me : o.sellerId != me) {
            throw Call.refuse("only the " + (asBuyer ? "buyer" : "seller") + " may change this order that way");
        }
        String from = o.orderStatus;
        String to = null;
        if (asBuyer) {
            if (from.equals(Store.UNPAID) && wanted.equals(Store.CANCELLED)
                    || from.equals(Store.PAID) && wanted.equals(Store.REFUNDED)
                    || from.equals(Store.IN_SERVICE) && wanted.equals(Store.FINISHED)) {
                to = wanted;
            }
        } else if (from.equals(Store.PAID) && wanted.equals("1")) {
            to = Store.IN_SERVICE;
        } else if (wanted.equals("3") && (from.equals(Store.PAID) || from.equals(Store.UNPAID))) {
            to = from.equals(Store.PAID) ? Store.REFUNDED : Store.CANCELLED;
        }
        if (to == null) {
            throw Call.refuse("order " + o.orderCode + " cannot go from "
                    + (asBuyer ? o.orderStatus : o.orderSubStatus) + " to " + wanted);
        }
        Store.setState(o, to);
        if (to.equals(Store.REFUNDED)) {
            Store.User buyer = store.users.get(o.buyerId);
            buyer.walletBalance = Store.round2(buyer.walletBalance + o.orderSum);
        } else if (to.equals(Store.FINISHED)) {
            Store.User seller = store.users.get(o.sellerId);
            seller.walletBalance = Store.round2(seller.walletBalance + o.orderSum);
        }
        return obj("orderCode", o.orderCode, "orderStatus", o.orderStatus, "orderSubStatus", o.orderSubStatus);
    }

    private Object comment(Call c) {
        Store.Order o = skillOrder(c);
        if (o.buyerId != c.user.userId) {
            throw Call.refuse("only the buyer may rate this order");
        }
        Long seller = c.whole("sellerUserId");
        if (seller != null && !seller.equals(o.sellerId)) {
            throw Call.refuse("user " + seller + " is not the seller of this order");
        }
        if (!Store.FINISHED.equals(o.orderStatus)) {
            throw Call.refuse(Store.RATED.equals(o.orderStatus) ? "this order is already rated"
                    : "only a finished order can be rated");
        }
        Integer score = c.integer("orderTotalScore");
        if (score == null || score < 1 || score > 5) {
            throw Call.refuse("orderTotalScore must be 1 to 5");
        }
        o.orderTotalScore = String.valueOf(score);
        Store.setState(o, Store.RATED);
        return null;
    }

    // ---- VIP, coins and exposure ----

    private Object vipInfo(Call c) {
        String type = c.text("vipType");
        List<Object> infos = new ArrayList<>();
        for (Store.VipProduct p : store.vipProducts.values()) {
            if (type == null || type.equals(p.vipType)) {
                infos.add(obj("id", p.id, "vipName", p.vipName, "vipPrice", p.vipPrice, "vipSalePrice", p.vipSalePrice,
                        "vipCount", p.vipCount, "vipDuration", p.vipDuration, "vipStatus", p.vipStatus,
                        "vipType", p.vipType, "createTime", p.createTime));
            }
        }
        List<Object> commons = new ArrayList<>();
        for (Store.VipCommon m : store.vipCommons) {
            if (type == null || type.equals(m.vipType)) {
                commons.add(obj("id", m.id, "vipDescribe", m.vipDescribe, "vipShowPhoto", m.vipShowPhoto));
            }
        }
        return obj("commons", commons, "vipInfos", infos);
    }

    /** An unpaid order for a VIP, coin or exposure pack; the sum is the pack's sale price. */
    private Object createVipOrder(Call c) {
        Integer goodsId = c.integer("goodsId");
        Store.VipProduct p = goodsId == null ? null : store.vipProducts.get(goodsId);
        if (p == null) {
            throw Call.refuse(goodsId == null ? "goodsId is required" : "no pack " + goodsId);
        }
        String type = c.text("goodsType");
        if (type != null && !type.equals(p.vipType)) {
            throw Call.refuse("pack " + goodsId + " is not of type " + type);
        }
        Integer buyCount = c.integer("buyCount");
        if (buyCount != null && buyCount < 1) {
            throw Call.refuse("buyCount must be 1 or more");
        }
        String code = c.text("orderCode");
        if (code != null && store.orders.containsKey(code)) {
            throw Call.refuse("order code " + code + " is already used");
        }
        Store.Order o = store.newOrder(code, p.vipType);
        o.goodsId = p.id;
        o.buyerId = c.user.userId;
        o.buyCount = buyCount == null ? 1 : buyCount;
        o.orderSum = Store.round2(p.vipSalePrice * o.buyCount);
        o.remark = c.str("remark");
        return obj("orderCode", o.orderCode, "orderSum", o.orderSum);
    }

    /** The parameters the app hands to the Alipay or WeChat SDK; the order stays unpaid. */
    private Object payRequest(Call c) {
        String code = c.text("orderCode");
        Store.Order o = code == null ? null : store.orders.get(code);
        if (o == null || o.buyerId != c.user.userId) {
            return payFailure(code == null ? "orderCode is required" : "no order " + code);
        }
        if (!Store.UNPAID.equals(o.orderStatus)) {
            return payFailure("order " + code + " is not waiting for payment");
        }
        long fen = Math.round(o.orderSum * 100);
        String amount = c.text("amount");
        if (amount == null || !amount.matches("\\d{1,15}(\\.0*)?") || Long.parseLong(amount.split("\\.")[0]) != fen) {
            return payFailure("amount must be " + fen + " (fen)");
        }
        String goodsType = c.text("param2");
        if (goodsType != null && !goodsType.equals(o.goodsType)) {
            return payFailure("param2 must be the order's goods type " + o.goodsType);
        }
        String subject = c.text("subject") != null ? c.text("subject") : goodsName(o);
        String body = c.text("body") != null ? c.text("body") : subject;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Object payParams;
        String channel = String.valueOf(c.text("channelId"));
        if (channel.equals("ALIPAY_MOBILE")) {
            // The order string carries no sign or sign_type field, unlike a real Alipay
            // app-payment order string, which carries both.
            payParams = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + encode(o.orderCode)
                    + "&total_amount=" + String.format("%.2f", fen / 100.0)
                    + "&subject=" + encode(subject)
                    + "&body=" + encode(body)
                    + "&timestamp=" + timestamp;
        } else if (channel.equals("WX_APP")) {
            // These parameters carry no sign field, unlike the parameters of a real WeChat
            // app-payment request, which include one.
            payParams = obj("appid", "stub", "partnerid", "stub", "prepayid", "wx" + o.orderCode,
                    "package", "Sign=WXPay", "noncestr", StubServer.randomHex(16), "timestamp", timestamp);
        } else {
            return payFailure("channelId must be ALIPAY_MOBILE or WX_APP");
        }
        return new StubServer.Bare(obj("resCode", "SUCCESS", "resMsg", "ok", "payParams", payParams));
    }

    private static StubServer.Bare payFailure(String msg) {
        return new StubServer.Bare(obj("resCode", "FAIL", "resMsg", msg));
    }

    private String goodsName(Store.Order o) {
        Store.VipProduct p = Store.SKILL_GOODS.equals(o.goodsType) ? null : store.vipProducts.get(o.goodsId);
        return p != null ? p.vipName : o.skillName;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private Object modifyExposure(Call c) {
        Store.User u = c.user;
        String status = c.need("exposureStatus");
        if (status.equals("1")) {
            if (!"1".equals(u.exposureStatus)) {
                if (u.exposureCount < 1) {
                    throw Call.refuse("no exposures left");
                }
                u.exposureCount--;
                u.exposureStatus = "1";
            }
        } else if (status.equals("0")) {
            u.exposureStatus = "0";
        } else {
            throw Call.refuse("exposureStatus must be 1 or 0");
        }
        return null;
    }

    // ---- wallet ----

    private Object cashRules() {
        List<Object> out = new ArrayList<>();
        for (Store.CashRule r : store.cashRules) {
            out.add(obj("paramName", r.paramName, "paramValue", r.paramValue));
        }
        return out;
    }

    /** A withdrawal: at least the minimum, at most the balance; the fee is the rule's rate. */
    private Object cashApply(Call c) {
        Store.User u = c.user;
        double amount;
        try {
            Double given = c.number("cashAmount");
            if (given == null) {
                throw refuseCash("enter the amount to withdraw");
            }
            amount = given;
        } catch (StubServer.Refusal r) {
            throw r.code.equals("5000") ? r : refuseCash("the amount must be a number");
        }
        if (u.walletCheckoutStatus != 1) {
            throw refuseCash("withdrawals are not open for this account");
        }
        if (c.text("cashAccountName") == null || c.text("cashAccountNum") == null) {
            throw refuseCash("enter the account name and number");
        }
        double minimum = Double.parseDouble(store.cashRules.get(0).paramValue);
        double rate = Double.parseDouble(store.cashRules.get(1).paramValue);
        if (amount < minimum) {
            throw refuseCash("the smallest withdrawal is " + store.cashRules.get(0).paramValue);
        }
        if (amount > u.walletBalance) {
            throw refuseCash("the amount is more than your balance");
        }
        Store.CashApplication a = new Store.CashApplication();
        a.userId = u.userId;
        a.accountType = c.str("accountType");
        a.cashAccountName = c.text("cashAccountName");
        a.cashAccountNum = c.text("cashAccountNum");
        a.cashAmount = Store.round2(amount);
        a.cashServiceCharge = Store.round2(amount * rate);
        a.cashActualSum = Store.round2(amount - a.cashServiceCharge);
        a.createTime = Store.now();
        store.cashApplications.add(a);
        u.walletBalance = Store.round2(u.walletBalance - a.cashAmount);
        return null;
    }

    private static StubServer.Refusal refuseCash(String msg) {
        return new StubServer.Refusal("5000", msg);
    }
}
