package com.mividor.androidsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UAUtilTest {

    // A second click within 500 ms is refused
    @Test
    public void secondClickWithin500msRefused() {
        // The first call passes and an immediate second one is refused. This holds only if nothing
        // else clicked in this JVM within 500 ms.
        assertTrue(UAUtil.isClickAvaliable());
        assertFalse(UAUtil.isClickAvaliable());
    }
}
