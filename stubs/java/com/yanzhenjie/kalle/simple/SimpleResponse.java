// Stand-in for Kalle's SimpleResponse: the converter's succeed or failed value (the code and headers it is given are not kept).
package com.yanzhenjie.kalle.simple;

import java.util.List;
import java.util.Map;

/**
 * fromCache is dropped as well, and isSucceed is true exactly when a non-null succeed value was
 * set.
 */
public class SimpleResponse<S, F> {

    private S succeed;
    private F failed;

    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    public boolean isSucceed() {
        return succeed != null;
    }

    public S succeed() {
        return succeed;
    }

    public F failed() {
        return failed;
    }

    public static class Builder<S, F> {
        private final SimpleResponse<S, F> response = new SimpleResponse<>();

        public Builder<S, F> code(int code) {
            return this;
        }

        public Builder<S, F> headers(Map<String, List<String>> headers) {
            return this;
        }

        public Builder<S, F> fromCache(boolean fromCache) {
            return this;
        }

        public Builder<S, F> succeed(S succeed) {
            response.succeed = succeed;
            return this;
        }

        public Builder<S, F> failed(F failed) {
            response.failed = failed;
            return this;
        }

        public SimpleResponse<S, F> build() {
            return response;
        }
    }
}
