/*
 * Runs BaseLocalDbUtils under Robolectric with the real BaseApplication, so the Paper storage the
 * app sets up is in place. One test reads back a stored UserInfo, checks a defaulted read and adds
 * and removes a service order through OrgzServiceViewModel. The other replays the logout steps and
 * checks that the token and user are gone, while a separately named book and the server URL
 * remain.
 */
package com.xx.base.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvotra.org.base.commom.URLUtils;
import com.welvotra.org.orgz.manage.serviceres.OrgzServiceViewModel;
import com.xx.base.org.BaseApplication;
import com.xx.base.org.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.paperdb.Paper;

/** The local store that the login, the service orders and the server setting rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseLocalDbUtilsTest {

    @Test
    public void storedValuesComeBack() {
        UserInfo user = new UserInfo();
        user.userId = 42L;
        user.trueName = "Li";
        BaseLocalDbUtils.write("userInfo", user);
        UserInfo read = BaseLocalDbUtils.read("userInfo");
        assertEquals(Long.valueOf(42L), read.userId);
        assertEquals("Li", read.trueName);
        // Nothing was ever written under lastLoginTime, so the supplied default 0 comes back.
        assertEquals(Long.valueOf(0L), BaseLocalDbUtils.readDefaultWithDefault("lastLoginTime", 0L));

        // checkOrder must see what addOrder and removeOrder change, so the sequence false, true,
        // false shows that both changes reach what checkOrder reads.
        OrgzServiceViewModel orders = new OrgzServiceViewModel();
        assertFalse(orders.checkOrder("cloud"));
        orders.addOrder("cloud");
        assertTrue(orders.checkOrder("cloud"));
        orders.removeOrder("cloud");
        assertFalse(orders.checkOrder("cloud"));
    }

    @Test
    public void logoutForgetsTheUserAndKeepsTheServer() {
        BaseLocalDbUtils.writeDefault("token", "t-1");
        BaseLocalDbUtils.write("userInfo", new UserInfo());
        // This value is written to the orgproject book, not the default one, so the destroy below
        // is expected to leave it alone.
        BaseLocalDbUtils.write("orgproject", "add_1", "draft");
        // as OpenAccountApi.cleanLocalUser: the server setting is read, the book destroyed, the setting written back
        String url = URLUtils.getBaseUrl(URLUtils.URL_TEST);
        // Destroying the whole default book removes the token, which writeDefault put there.
        Paper.book("default").destroy();
        // userInfo was stored with write rather than writeDefault, so it is removed on its own.
        BaseLocalDbUtils.remove("userInfo");
        BaseLocalDbUtils.writeDefault("myselfUrl", url);

        assertNull(BaseLocalDbUtils.readDefault("token"));
        assertNull(BaseLocalDbUtils.read("userInfo"));
        assertEquals("draft", BaseLocalDbUtils.read("orgproject", "add_1"));
        // getBaseHost for URL_MYSELF is expected to return the URL that was written back under
        // myselfUrl.
        assertEquals(url, URLUtils.getBaseHost(URLUtils.URL_MYSELF));
    }
}
