/*
 * Exercises UserPresenterImpl, with HomePresenterImpl for orders, against the test server through
 * whole money flows: applying for a skill, buying coins, paying an order from the wallet, serving
 * and rating it, paying a coin pack by Alipay or WeChat, and withdrawing cash. Each call is
 * followed by await under the request's name, and login or use sets whose session the next calls
 * carry. Balances are compared as doubles with a 0.001 tolerance.
 */
package com.selvatro.sample.ui.my.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.home.bean.CreateOrderBean;
import com.selvatro.sample.ui.home.bean.OrderAliPayBean;
import com.selvatro.sample.ui.home.bean.OrderWechatBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.home.presenter.HomePresenterImpl;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.my.beans.CashWithdrawaRuleBean;
import com.selvatro.sample.ui.my.beans.FunctionListBean;
import com.selvatro.sample.ui.my.beans.OrderDetailBean;
import com.selvatro.sample.ui.my.beans.OrderListBean;
import com.selvatro.sample.ui.my.beans.VipAndLightBean;
import com.selvatro.sample.ui.my.beans.WalletBean;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserPresenterTest extends ServerTest {

    /**
     * Fetches the skill list fresh on each call and returns the one with this skill id; throws an
     * AssertionError when the list lacks it.
     */
    private FunctionListBean.DataBean skill(UserPresenterImpl presenter, int skillId) {
        presenter.requestGetSkill("en");
        for (FunctionListBean.DataBean skill : ((FunctionListBean) await("requestGetSkill")).getData()) {
            if (skill.getSkillId() == skillId) {
                return skill;
            }
        }
        throw new AssertionError("no skill " + skillId);
    }

    /**
     * Creates the coin pack order and returns its code without paying it; the caller decides
     * whether the server marks it paid.
     */
    private String buyCoins(UserPresenterImpl presenter, String me, String packId, String price) {
        presenter.requestCreateVipOrder("30", "1", packId, price, me, "");
        return ((CreateOrderBean) await("requestCreateVipOrder")).getData().getOrderCode();
    }

    @Test
    public void skillApplicationIsListedThenDeleted() {
        login();
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        // A skill not applied for has no status; applying sets both an id and a status, and
        // deleting by the same skill id clears the status again.
        assertNull(skill(presenter, 4).getStatus());
        presenter.requestAddSkill("99", "4", "2", "Advanced", "Morning sessions", Collections.singletonList("a.png"));
        assertEquals("0000", ((BaseResponse) await("requestAddSkill")).getCode());
        FunctionListBean.DataBean applied = skill(presenter, 4);
        assertNotNull(applied.getId());
        assertNotNull(applied.getStatus());

        presenter.requestDelSkillByID(4);
        assertEquals("0000", ((BaseResponse) await("requestDelSkillByID")).getCode());
        assertNull(skill(presenter, 4).getStatus());
    }

    @Test
    public void skillOrderPaidFromTheWalletThenServedFinishedAndRated() {
        LoginBean.DataBean buyer = login();
        String me = "" + buyer.getUserId();
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        HomePresenterImpl home = attach(new HomePresenterImpl(view));
        home.requestUserDetailByID("10002", "en", buyer.getToken());
        // The first offer of seeded user 10002 supplies the id and price for the order.
        UserDetailBean.DataBean.UserSkillsBean offer = ((UserDetailBean) await("requestUserDetailByID")).getData().getUserSkills().get(0);
        String sum = "" + offer.getSkillPrice();

        home.requestCreateOrderWithBalnce("2", "1", "" + offer.getId(), sum, me, "10002", "", "wallet");
        // With an empty wallet the balance order is refused with 4001.
        assertEquals("4001", ((CreateOrderBean) await("requestCreateOrderWithBalnce")).getCode());

        // Pack "3" at 88.0, once marked paid, credits 98 coins, so the balance after paying is 98
        // minus the price, for example 68 for a price of 30.
        server.markPaid(buyCoins(presenter, me, "3", "88.0"));
        presenter.requestPayWithBalance("2", "1", "" + offer.getId(), sum, me, "10002", "", "wallet");
        String order = ((CreateOrderBean) await("requestPayWithBalance")).getData().getOrderCode();
        presenter.requestWalletBalance(me);
        assertEquals(98 - offer.getSkillPrice(), ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance(), 0.001);
        presenter.requestOrderListByType("1000", "2", me, "en", "", "2", 1);
        // The reply for list type "2" arrives under "requestOrderListByType2", and its first entry
        // must be the order just paid.
        OrderListBean.DataBean.ListBean listed = ((OrderListBean) await("requestOrderListByType2")).getData().getList().get(0);
        assertEquals(order, listed.getOrderCode());

        // Logging in as the seller makes the status update act as the seller; use switches back to
        // the buyer for finishing and rating.
        LoginBean.DataBean seller = login("13800000002");
        presenter.requestOrderSellerUpdateStatusByID("1000", order, "1", "10002");
        await("requestOrderSellerUpdateStatusByID");
        use(buyer);
        presenter.requestOrderBuyerUpdateStatusByID(order, "4", me);
        await("requestOrderBuyerUpdateStatusByID");
        presenter.requestCommentByOrderCode("1000", order, "5", me, "" + seller.getUserId());
        assertEquals("0000", ((BaseResponse) await("requestCommentByOrderCode")).getCode());
        presenter.requestOrderDetailByID("2", order, "en");
        OrderDetailBean.DataBean detail = ((OrderDetailBean) await("requestOrderDetailByID")).getData();
        assertEquals("5", detail.getOrderTotalScore());
        // After the seller's step, the buyer's step and the rating, the order reads status "7"
        // with sub status "4" and score "5".
        assertEquals("7", detail.getOrderStatus());
        assertEquals("4", detail.getOrderSubStatus());
    }

    @Test
    public void coinPackOrderGetsPayParametersAndStaysUnpaid() {
        String me = "" + login().getUserId();
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestVIPAndLightList("30", "en");
        VipAndLightBean.DataBean.VipInfosBean pack = ((VipAndLightBean) await("requestVIPAndLightList")).getData().getVipInfos().get(2);
        String order = buyCoins(presenter, me, "" + pack.getId(), "" + pack.getVipSalePrice());
        // The pay calls take the amount in fen, round(price × 100), so 88.0 gives 8800.
        String fen = "" + Math.round(pack.getVipSalePrice() * 100);

        presenter.requestOrderForAliPay(order, "ALIPAY_MOBILE", fen, pack.getVipName(), pack.getVipName(), "30");
        OrderAliPayBean alipay = (OrderAliPayBean) await("requestOrderForAliPay");
        assertEquals("SUCCESS", alipay.getResCode());
        assertTrue(alipay.getPayParams().contains(order));
        presenter.requestOrderForWechat(order, "WX_APP", fen, pack.getVipName(), pack.getVipName(), "30");
        OrderWechatBean wechat = (OrderWechatBean) await("requestOrderForWechat");
        assertEquals("SUCCESS", wechat.getResCode());
        assertEquals("Sign=WXPay", wechat.getPayParams().getPackageX());
        // Sending 1 fen instead of the pack price must be refused.
        presenter.requestOrderForAliPay(order, "ALIPAY_MOBILE", "1", pack.getVipName(), pack.getVipName(), "30");
        assertNotEquals("SUCCESS", ((OrderAliPayBean) await("requestOrderForAliPay")).getResCode());

        presenter.requestWalletBalance(me);
        // The pack was never marked paid, so the wallet stays at 0 even though pay parameters were
        // issued.
        assertEquals(0, ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance(), 0.001);
    }

    @Test
    public void cashApplicationsFollowTheRuleAndTheBalance() {
        login("13800000012");
        UserPresenterImpl presenter = attach(new UserPresenterImpl(view));
        presenter.requestCashWithdrawalRule();
        // The second rule entry is the rate 0.02 used in the split below.
        assertEquals("0.02", ((CashWithdrawaRuleBean) await("requestCashWithdrawalRule")).getData().get(1).getParamValue());
        presenter.requestWalletBalance("10012");
        double balance = ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance();

        // Asking for 10 more than the balance is refused with 5000 and a message.
        presenter.requestWalletMoney("10012", "1", "Ben", "ben@pay", "" + (balance + 10), "0", "0");
        BaseResponse refused = (BaseResponse) await("requestWalletMoney");
        assertEquals("5000", refused.getCode());
        assertNotNull(refused.getMsg());
        // A request of 300 at the 0.02 rate splits into 6 fee and 294 paid out, and the balance
        // still drops by the full 300.
        presenter.requestWalletMoney("10012", "1", "Ben", "ben@pay", "300", "294", "6");
        assertEquals("0000", ((BaseResponse) await("requestWalletMoney")).getCode());
        presenter.requestWalletBalance("10012");
        assertEquals(balance - 300, ((WalletBean) await("requestWalletBalance")).getData().getWalletBalance(), 0.001);
    }
}
