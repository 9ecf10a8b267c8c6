/*
 * Joins a code and several identifiers into one string, hashes it through Md5Util, and compares
 * the resulting byte arrays element by element.
 */
package com.meta.android.mpg.foundation.internal;

import com.meta.android.mpg.mix.util.Md5Util;

public final class MessageUtils {
	public static byte[] buildMetaMessage(int code, String appId, String campaignID, String fUnionID) {
		StringBuilder message = new StringBuilder();
		// Fields are joined as MetaMsg=code&appId&campaignID&, and fUnionID is added only when it
		// isn't blank. For example, code 5, appId a, campaignID c and a null fUnionID give
		// MetaMsg=5&a&c&, keeping the trailing &.
		message.append("MetaMsg=").append(code).append('&');
		message.append(appId).append('&');
		message.append(campaignID).append('&');
		if (fUnionID != null && fUnionID.trim().length() > 0) {
			message.append(fUnionID);
		}
		return Md5Util.MD5.digest2(message.toString().getBytes()).getBytes();
	}

	public static boolean isBytesEqual(byte[] data1, byte[] data2) {
		// Null or empty arrays never match, not even each other. Otherwise the lengths must agree,
		// and the first differing byte ends the loop with false.
		if (data1 == null || data1.length == 0) return false;
		if (data2 == null || data2.length == 0) return false;
		if (data1.length != data2.length) return false;
		for (int i = 0; i < data1.length; i++) {
			if (data1[i] != data2[i]) return false;
		}
		return true;
	}
}
