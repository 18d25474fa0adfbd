/*
 * Stand-in for the host's attachment helpers: the current user's avatar address and the JWTs that
 * the editing servers check, signed with java-jwt.
 */
package kd.bos.attachment.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.util.AttachmentParamUtil;
import kd.bos.url.UrlService;

public class AttachmentCommonUtils {

    /**
     * The full address of the current user's avatar on this server; the host's flags change
     * nothing here.
     */
    public static String getCurrentUserAvatarPath(boolean hostFlag, boolean otherHostFlag) {
        try {
            return UrlService.getDomainContextUrl() + "/avatar/" + URLEncoder.encode(RequestContext.get().getUserName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A JWT, signed HS256 with the key, whose claims are the parameters, expiring at the given time.
     * The last flag is the host's and changes nothing here.
     */
    public static String generateJWTByMapParameters(Map<String, Object> params, String key, long expiresAtMillis,
                                                    boolean hostFlag) {
        return JWT.create().withPayload(params).withExpiresAt(new Date(expiresAtMillis)).sign(Algorithm.HMAC256(key));
    }

    /**
     * A JWT for the current user, signed with the wpsjwtkey setting, valid for a day; empty when no
     * key is set.
     */
    public static String getWpsJwtToken(boolean hostFlag) {
        Object key = AttachmentParamUtil.getFileServerParam("wpsjwtkey");
        if (StringUtils.isBlank(key)) {
            return "";
        }
        return generateJWTByMapParameters(Collections.singletonMap("userName", RequestContext.get().getUserName()),
                key.toString(), System.currentTimeMillis() + 86400000L, hostFlag);
    }
}
