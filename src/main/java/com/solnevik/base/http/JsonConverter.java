/*
 * Turns each Kalle response into a SimpleResponse whose success or failure value is a string. The
 * HTTP status picks the branch. For 2xx, the body's JSON "code" field decides between passing the
 * raw body through as success and building a failure JSON with a fixed message. For 4xx and 5xx,
 * the failure JSON wraps the HTTP code and the raw body. Every failure value has the same shape,
 * {"code":n,"data":text}, so callers can parse every kind of failure alike.
 */
package com.solnevik.base.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.solnevik.base.utils.LogUtils;

import java.lang.reflect.Type;

/**
 * 自定义JsonConverter
 */

public class JsonConverter implements Converter {

  private Context mContext;

  public JsonConverter(Context context) {
    this.mContext = context;
  }

  /**
   * The casts to S and F are unchecked because of erasure, so they only hold when the caller asks
   * for String on both sides; any other type fails later, where the value is used.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean isFromCache) throws Exception {
    int code = response.code();
    S succeedValue = null;
    F failedValue = null;
    // The body is read once here and that one string is reused for logging and for every branch
    // below.
    String res = response.body().string();
    LogUtils.d(res);

    if (code >= 200 && code < 300) {
      // The server's own code inside a 2xx body: a missing code reads as 0 and falls to default,
      // and only 200 counts as success.
      int netCode = JSON.parseObject(res).getIntValue("code");
      JSONObject jsonObject = new JSONObject();
      if (netCode != 200) {
        switch (netCode) {
          // For example, HTTP 200 with body {"code":4003} gives a failed value of
          // {"code":4003,"data":"错误的签名"} and leaves succeed null.
          case 4001:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的随机数");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4002:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的时间");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4003:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的签名");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4004:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的游戏");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4005:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的授权");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4006:
            jsonObject.put("code", netCode);
            jsonObject.put("data", "错误的订单");
            failedValue = (F) jsonObject.toJSONString();
            break;
          case 4007:
            jsonObject.put("code", netCode);
            jsonObject.put("data", " 错误的标识");
            failedValue = (F) jsonObject.toJSONString();
            break;
          default:
              // Any other non-200 code, including 0, gets the generic message while keeping the
              // server's code.
              jsonObject.put("code", netCode);
              jsonObject.put("data", "服务器访问成功，返回数据异常");
              failedValue = (F) jsonObject.toJSONString();

        }
      } else {
        succeedValue = (S) res;
      }
    } else if (code >= 400 && code < 500) {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("code",code);
      jsonObject.put("data",res);
      failedValue = (F) jsonObject.toJSONString();
    } else if (code >= 500) {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("code",code);
      jsonObject.put("data", res);
      failedValue = (F) jsonObject.toJSONString();
    }

    // Status and headers come from the raw response whichever branch ran, so code() still reports
    // 200 when a 2xx body carried an error code.
    return SimpleResponse.<S, F>newBuilder()
        .code(response.code())
        .headers(response.headers())
        .fromCache(isFromCache)
        .succeed(succeedValue)
        .failed(failedValue)
        .build();
  }
}
