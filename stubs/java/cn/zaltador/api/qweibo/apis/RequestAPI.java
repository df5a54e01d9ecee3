package cn.zaltador.api.qweibo.apis;

import cn.zaltador.api.qweibo.beans.OAuth;
import cn.zaltador.api.qweibo.beans.QParameter;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent weibo SDK's RequestAPI (no network). A resource is answered only with
 * full credentials (token, secret, consumer key), in JSON. It has no user directory: user/info answers the
 * account the token stands for, so its name and nick are the token.
 */
public class RequestAPI {

	public String getResource(String url, List<QParameter> params, OAuth oauth) throws Exception {
		T_API.checkCredentials(oauth);
		if (!url.endsWith("/api/user/info")) {
			throw new Exception("no such api: " + url);
		}
		for (QParameter param : params) {
			if (param.getName().equals("format") && !param.getValue().equals("json")) {
				throw new Exception("unsupported format: " + param.getValue());
			}
		}
		JSONObject data = new JSONObject();
		data.put("name", oauth.getOauth_token());
		data.put("nick", oauth.getOauth_token());
		JSONObject reply = new JSONObject();
		reply.put("ret", 0);
		reply.put("msg", "ok");
		reply.put("data", data);
		return reply.toString();
	}
}
