/*
 * Checks that the area and source presenters get answers from the server; both answers are parsed
 * as LoginBannerBean and arrive under the result keys "areadata" and "sourcedata".
 */
package com.selvatro.sample.ui.common.presenter;

import com.selvatro.sample.ServerTest;
import com.selvatro.sample.ui.login.beans.LoginBannerBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommonPresenterTest extends ServerTest {

    @Test
    public void areaAndSourceAnswerThroughTheBannerPath() {
        CityPresenterImpl city = attach(new CityPresenterImpl(view));
        city.requestAreaData("Shanghai");
        LoginBannerBean areas = (LoginBannerBean) await("areadata");
        assertEquals("0000", areas.getCode());
        // The answer to the "Shanghai" query holds an entry with that name as its prefix.
        assertTrue(areas.getData().contains("Shanghai Huangpu"));

        SourcePresenterImpl source = attach(new SourcePresenterImpl(view));
        source.requestSource("home");
        assertEquals("0000", ((LoginBannerBean) await("sourcedata")).getCode());
    }
}
