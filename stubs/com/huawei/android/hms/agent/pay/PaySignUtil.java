/*
 * Signs by SHA-256 over the sorted field text and then the key's bytes, so any key string works;
 * Huawei's tool reads the key as an RSA private key.
 */
package com.huawei.android.hms.agent.pay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Huawei's pay sign tool. It signs the request's fields, sorted by name as
 * "name=value&...", with a SHA-256 digest over that text and the key, not with RSA.
 */
public class PaySignUtil {

    public static String calculateSignString(Object request, String privateKey) {
        Map<String, String> params = new TreeMap<>();
        try {
            for (Field field : request.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("sign")) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(request);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                content.append(content.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest.digest(privateKey.getBytes(StandardCharsets.UTF_8)));
        } catch (ReflectiveOperationException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
