package com.talnora.appcomment.bean;

/**
 * What the comment check sends: each field goes out as one request parameter under its own name.
 */
public class CheckCommentBean {

	/**
	 * Field names are the request parameter names, so renaming a field renames its parameter.
	 */
	private String gameCode;
	private String userId;
	private String roleId;
	private String roleName;
	private String serverCode;
	private String roleLevel;
	private String language;
	private String customizedKey;
	private String customizedValue;

	/**
	 * A null argument goes out as an empty value.
	 */
	public CheckCommentBean(String gameCode, String userId, String roleId, String roleName, String serverCode,
			String roleLevel, String language, String customizedKey, String customizedValue) {
		this.gameCode = gameCode;
		this.userId = userId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverCode = serverCode;
		this.roleLevel = roleLevel;
		this.language = language;
		this.customizedKey = customizedKey;
		this.customizedValue = customizedValue;
	}
}
