/*
 * Tests Signer under Robolectric. A token signed for one path, method, query and digest must
 * verify for that same request and fail for another path. A token whose expiry is already past
 * must be refused.
 */
package com.xu.news.video.utils.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignerTest {
    private final Signer signer = new Signer("news", "secret");

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void aTokenVerifiesUntilItExpiresForItsOwnRequestOnly() throws Exception {
        String token = signer.sign("/read", "POST", "b=2&a=1", "digest", now() + 600);
        // Waits until the next whole second, so verification runs in a later second than signing
        // while the 600-second expiry is still ahead.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);

        assertTrue(signer.verify(token, "/read", "POST", "a=1&b=2", "digest"));
        assertFalse(signer.verify(token, "/user/mobile", "POST", "a=1&b=2", "digest"));
    }

    @Test
    public void anExpiredTokenIsRefused() {
        String token = signer.sign("/read", "POST", "", "", now() - 1);

        assertFalse(signer.verify(token, "/read", "POST", "", ""));
    }
}
