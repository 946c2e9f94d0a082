/*
 * Broadcast action strings that signal refreshes of dynamic comment counts, dynamic counts and
 * shares.
 */
package com.renmeza.studentsqd.config;

public class BmobConstants {
	public static final String ACTION_DYNAMIC_COMMENT = "Intent.dynamic_comment";// 刷新评论数量广播
	public static final String ACTION_DYNAMIC_REFRESH = "Intent.dynamic_refresh";// 刷新动态数量广播
	public static final String ACTION_DYNAMIC_SHARE = "Intent.dynamic_share";// 刷新转发广播
}
