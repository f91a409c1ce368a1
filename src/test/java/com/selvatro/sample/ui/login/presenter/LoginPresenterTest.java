/*
 * Drives LoginPresenterImpl and related presenters straight against the test server and checks the
 * replies they deliver. Each test attaches a presenter to the shared view, fires one request, then
 * takes the typed reply with await under the request's name before the next call, so calls run
 * strictly in sequence. Login state flows through the server: a code sent to a fresh phone, a
 * token returned on login, and later calls made with that session.
 */
package com.selvatro.sample.ui.login.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.base.BaseResponse;
import com.selvatro.sample.ui.community.bean.CommunityBean;
import com.selvatro.sample.ui.home.bean.UserDetailBean;
import com.selvatro.sample.ui.login.beans.CodeBean;
import com.selvatro.sample.ui.login.beans.FavoriteBean;
import com.selvatro.sample.ui.login.beans.LoginBean;
import com.selvatro.sample.ui.login.beans.OcrBean;
import com.selvatro.sample.ui.login.beans.UploadFileTokenBean;
import com.selvatro.sample.ui.my.presenter.SettingsPresenterImpl;
import com.selvatro.sample.ui.my.presenter.UserPresenterImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginPresenterTest extends ServerTest {

    @Test
    public void codeThenLoginGivesTokenAndUser() {
        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        String phone = newPhone();
        // The server records the SMS code it sent to this phone, and lastSmsCode reads it back
        // below instead of relying on a fixed value.
        presenter.requestCodeByPhone(phone, "1");
        assertEquals("0000", ((CodeBean) await("requestCodeByPhone")).getCode());

        // Builds a code sure to differ from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000", so this login must be refused.
        presenter.requestLoginByCode(phone, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000", "en");
        assertNotEquals("0000", ((LoginBean) await("requestLoginByCode")).getCode());

        presenter.requestLoginByCode(phone, server.lastSmsCode(phone), "en");
        LoginBean bean = (LoginBean) await("requestLoginByCode");
        assertEquals("0000", bean.getCode());
        assertNotNull(bean.getData().getToken());
        assertNotNull(bean.getData().getUserId());
        // A brand-new phone has no profile yet, so the completion flag starts at "0".
        assertEquals("0", bean.getData().getIsComplete());
    }

    @Test
    public void completedProfileReadsBackAsEntered() {
        String phone = newPhone();
        LoginBean.DataBean me = login(phone);
        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        // The photo URL points at a file the test server itself serves, so both the avatar and the
        // photo list refer to something it can find.
        String photo = server.baseUrl() + "files/seed-user-10001.png";
        presenter.requestUpdateUserInfoSampleNew("Nina", "Hello", "2", "Men", "1995-01-01", "31", "3", "12",
                "Never", "Shanghai Xuhui", photo, asList(photo), Collections.singletonList(new FavoriteBean(20, "Hiking")), "1,7");
        assertEquals("0000", ((BaseResponse) await("requestUpdateUserInfoSampleNew")).getCode());

        presenter.requestUserDetailByID("" + me.getUserId(), "en", me.getToken());
        UserDetailBean.DataBean data = ((UserDetailBean) await("requestUserDetailByID")).getData();
        assertEquals("Nina", data.getNickName());
        assertEquals("2", data.getGender());
        assertEquals("Bachelor", data.getEducation());
        assertEquals("Finance", data.getUserJob());
        assertEquals("Shanghai Xuhui", data.getCity());
        assertEquals("Hiking", data.getUserBaseDatas().get(0).getFavoriteContent());
        // Collects community ids in the order the reply lists them, so the check also proves the
        // order of the "1,7" sent.
        List<Integer> communities = new ArrayList<>();
        for (CommunityBean.DataBean.Community community : data.getCommunityEntityList()) {
            communities.add(community.getCommunityId());
        }
        assertEquals(asList(1, 7), communities);
        // Logging in again after the update shows the flag flipped from "0" to "1".
        assertEquals("1", login(phone).getIsComplete());
    }

    @Test
    public void emailLoginUploadTokenAndPhotoChecks() {
        LoginPresenterImpl presenter = attach(new LoginPresenterImpl(view));
        // Two logins with the same address must map to one account; the reply is awaited as
        // requestLoginByThird, not under the method's own name.
        presenter.requestLoginByThirdFacebook("en", "nina@example.org");
        LoginBean first = (LoginBean) await("requestLoginByThird");
        presenter.requestLoginByThirdFacebook("en", "nina@example.org");
        LoginBean again = (LoginBean) await("requestLoginByThird");
        assertEquals(first.getData().getUserId(), again.getData().getUserId());
        use(again.getData());

        presenter.requestUploadFileAuth(1);
        UploadFileTokenBean.DataBean upload = ((UploadFileTokenBean) await("requestUploadFileAuth")).getData();
        // The domain must be on the test server and end with a slash, because file names are
        // appended to it directly below.
        assertTrue(upload.getBaseDomain().startsWith(server.baseUrl()) && upload.getBaseDomain().endsWith("/"));
        assertNotNull(upload.getToken());

        presenter.requestOcrCheck(upload.getBaseDomain() + "seed-user-10002.png");
        assertEquals(1, ((OcrBean) await("requestOcrCheck")).getData().getStatus());
        // The check passes a seeded file on the server's own domain (status 1) and fails one on
        // any other host (status 0).
        presenter.requestOcrCheck("http://elsewhere.example/face.png");
        assertEquals(0, ((OcrBean) await("requestOcrCheck")).getData().getStatus());
        presenter.requestOcrByImage(upload.getBaseDomain() + "seed-user-10002.png");
        assertEquals("0000", ((BaseResponse) await("requestOcrByImage")).getCode());
    }

    @Test
    public void aLoggedOutTokenIsRefusedWith2005() {
        login();
        SettingsPresenterImpl settings = attach(new SettingsPresenterImpl(view));
        // Logs out on the server, so the token the client still holds is now stale.
        settings.requestLogout();
        assertEquals("0000", ((BaseResponse) await("requestLogout")).getCode());

        UserPresenterImpl user = attach(new UserPresenterImpl(view));
        // A later call carrying that stale token gets code 2005 instead of data.
        user.requestGetSkill("en");
        assertEquals("2005", ((BaseResponse) await("requestGetSkill")).getCode());
    }
}
