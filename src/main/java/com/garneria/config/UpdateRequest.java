/*
 * Signs update requests with the MD5 of the defVer parameter joined to a fixed suffix; no other
 * parameter enters the signature.
 */
package com.garneria.config;

import com.garneria.common.utils.MD5;
import com.garneria.channel.SignedRequestBuilder;

public class UpdateRequest extends SignedRequestBuilder {
	public UpdateRequest(String tag) {
		super(tag);
	}

	@Override
	public String computeSign() {
		String defVer = params.get("defVer");
		String input = defVer + "-SIGN_SECRET_PLACEHOLDER";
		return MD5.getStringMd5(input);
	}
}
