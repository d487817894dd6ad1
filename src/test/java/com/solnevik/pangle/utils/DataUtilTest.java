package com.solnevik.pangle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    // DES round trip; a wrong key gives the source back; a key under 8 characters throws
    @Test
    public void desBothWays() {
        // The text holds non-ASCII characters, so the round trip also covers multi-byte text.
        String text = "{\"code\":200,\"data\":\"玩家\"}";
        String secret = DataUtil.encrypt("s0lnev1kKey", text);
        assertNotEquals(text, secret);
        assertEquals(text, DataUtil.decrypt("s0lnev1kKey", secret));
        assertEquals(secret, DataUtil.decrypt("otherKey", secret));
        assertThrows(RuntimeException.class, () -> DataUtil.encrypt("1234567", text));
        assertThrows(RuntimeException.class, () -> DataUtil.decrypt("1234567", secret));
    }

    // getParams reads the ConfigBean under the config key; null when empty, missing or without a key
    @Test
    public void getParams() {
        // mConfigKey is static and outlives this test; the last assignment leaves it empty for any
        // test that runs after.
        AdManager.mConfigKey = "cfg";
        ConfigBean bean = DataUtil.getParams("{\"cfg\":{\"TTappid\":\"5001\",\"video\":[\"v1\"]}}");
        assertEquals("5001", bean.getTTappid());
        assertEquals(Arrays.asList("v1"), bean.getVideo());
        // An empty input gives null rather than an exception.
        assertNull(DataUtil.getParams(""));
        assertNull(DataUtil.getParams("{\"other\":{}}"));
        AdManager.mConfigKey = "";
        assertNull(DataUtil.getParams("{\"\":{\"TTappid\":\"5001\"}}"));
    }
}
