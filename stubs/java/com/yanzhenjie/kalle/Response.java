// Stand-in for Kalle's Response: the code, headers and body of an HTTP answer, handed to the Converter.
package com.yanzhenjie.kalle;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Body.string always decodes UTF-8, and any charset named in the headers is ignored.
 */
public class Response {

    private final int code;
    private final Map<String, List<String>> headers;
    private final Body body;

    Response(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = new Body(body);
    }

    public int code() {
        return code;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final byte[] data;

        Body(byte[] data) {
            this.data = data;
        }

        public String string() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
