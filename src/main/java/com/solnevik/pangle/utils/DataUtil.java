/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text, and extracts a ConfigBean from a JSON response. Both encrypt and decrypt build
 * their key through generateKey and use the same fixed IV, so text encrypted with a key decrypts
 * only with that same key. getParams looks up the field named by AdManager.mConfigKey and maps its
 * string value with Gson.
 */
package com.solnevik.pangle.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevik.pangle.AdManager;
import com.solnevik.pangle.bean.ConfigBean;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    private static final String ALGORITHM = "DES";

    private static final String CHARSET = "utf-8";

    /**
     * Shared by encrypt and decrypt; changing these bytes makes all previously produced ciphertext
     * undecryptable.
     */
    private static final byte[] IV = {0x12, 0x34, 0x56, 0x78, 0x67, 0x45, 0x31, 0x16};
    private static final String CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding";

    private static Key generateKey(String key) throws Exception {
        // DESKeySpec reads only the first 8 bytes of the key's UTF-8 encoding, so keys that agree
        // on those bytes yield the same DES key.
        DESKeySpec dks = new DESKeySpec(key.getBytes(CHARSET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        return keyFactory.generateSecret(dks);
    }

    /**
     * DES加密
     *
     * @param data 要加密的明文字串
     * @param key  密匙
     * @return 加密后的密文字串
     */
    public static String encrypt(String key, String data) {
        // The key check runs before the null-data check, so a bad key throws even when data is
        // null.
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (data == null) return null;
        try {
            Key secretKey = generateKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 always adds padding: a 5-byte input becomes one 8-byte block, and an 8-byte
            // input becomes two blocks.
            byte[] bytes = cipher.doFinal(data.getBytes(CHARSET));
            // NO_PADDING drops trailing '=' (8 bytes encode to 11 chars instead of 12); NO_WRAP is
            // not set, so Android's encoder still inserts line breaks.
            return new String(Base64.encode(bytes, Base64.NO_PADDING));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the plaintext comes back unchanged, so the caller gets
        // no error signal.
        return data;
    }

    /**
     * DES解密
     *
     * @param key 密匙
     * @param src 要解密的密文字串
     * @return 解密后的明文字串，失败时返回原字串
     */
    public static String decrypt(String key, String src) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }

        if (src == null) return null;
        try {
            Key secretKey = generateKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // The decode flag matches encrypt's, and the plaintext bytes are read back as UTF-8.
            return new String(cipher.doFinal(Base64.decode(src.getBytes(CHARSET), Base64.NO_PADDING)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    public static ConfigBean getParams(String result) {

        if (TextUtils.isEmpty(result)) return null;

        if (TextUtils.isEmpty(AdManager.mConfigKey)) return null;

        String configStr;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when the field is absent, which makes the method
            // return null.
            configStr = jsonObject.getString(AdManager.mConfigKey);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        try {
            Gson gson = new Gson();
            // Any Gson parse failure below also ends in null.
            return gson.fromJson(configStr, new TypeToken<ConfigBean>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
