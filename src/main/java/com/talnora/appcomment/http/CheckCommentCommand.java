/*
 * Posts the parameters built from a CheckCommentBean to a preferred URL and, when that reply is
 * null or empty, posts the same parameters to a spare URL. execute must run before getResponse
 * returns anything but an empty string.
 */
package com.talnora.appcomment.http;

import android.text.TextUtils;

import com.talnora.appcomment.bean.CheckCommentBean;
import com.talnora.appcomment.utils.BuildRequestUtils;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;

public class CheckCommentCommand extends EfunCommand {
	private static final long serialVersionUID = 1L;

	private String preferredUrl = "";
	private String spareUrl = "";
	private String mResponseString = "";
	private CheckCommentBean mBean;


	public CheckCommentCommand(String preferredUrl, String spareUrl, CheckCommentBean bean) {
		this.preferredUrl = preferredUrl;
		this.spareUrl = spareUrl;
		this.mBean = bean;
	}

	@Override
	public void execute() throws Exception {

		mResponseString = HttpRequest.post(preferredUrl, BuildRequestUtils.getObjParams(mBean));
		// Only a null or empty reply triggers the spare URL; a non-empty error body from the
		// preferred URL is kept as the response.
		if (TextUtils.isEmpty(mResponseString)) {
			mResponseString = HttpRequest.post(spareUrl,
					BuildRequestUtils.getObjParams(mBean));
		}

	}

	@Override
	public String getResponse() {
		return mResponseString;
	}

}
