/*
 * Feeds raw Kalle responses through JsonConverter to check how HTTP status codes and the server's
 * own code field become success or failure. The helper builds a Response from a status, empty
 * headers and a UTF-8 body. Failures come back as a JSON object pairing a code with a message or
 * body text.
 */
package com.solnevik.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    private static SimpleResponse<String, String> convert(int code, String body) throws Exception {
        // Response is built through its non-public three-argument constructor, so the converter
        // can be tested without a network call.
        Constructor<Response> c = Response.class.getDeclaredConstructor(int.class, Map.class, byte[].class);
        c.setAccessible(true);
        Response response = c.newInstance(code, Collections.emptyMap(), body.getBytes(StandardCharsets.UTF_8));
        // Both the success and failure types are String, so each side holds the raw or rebuilt
        // JSON text.
        return new JsonConverter(null).convert(String.class, String.class, response, false);
    }

    // code 200 succeeds with the body; a server error code fails with its text, an unknown one with the default text
    @Test
    public void serverCodes() throws Exception {
        String ok = "{\"code\":200,\"data\":\"x\"}";
        assertEquals(ok, convert(200, ok).succeed());
        assertNull(convert(200, ok).failed());
        // An HTTP 200 whose body carries code 4003 is a failure; the converter replaces the body
        // with the code and its fixed message.
        SimpleResponse<String, String> sign = convert(200, "{\"code\":4003}");
        assertNull(sign.succeed());
        assertEquals("{\"code\":4003,\"data\":\"错误的签名\"}", sign.failed());
        // 4999 has no message of its own, so the fallback text is used.
        assertEquals("{\"code\":4999,\"data\":\"服务器访问成功，返回数据异常\"}", convert(200, "{\"code\":4999}").failed());
    }

    // 4xx and 5xx statuses fail with the status code and the body
    @Test
    public void httpErrors() throws Exception {
        // A non-JSON body on a 404 is carried over unchanged as the data text, next to the status
        // code.
        assertEquals("{\"code\":404,\"data\":\"not found\"}", convert(404, "not found").failed());
        assertEquals("{\"code\":502,\"data\":\"bad gateway\"}", convert(502, "bad gateway").failed());
    }
}
