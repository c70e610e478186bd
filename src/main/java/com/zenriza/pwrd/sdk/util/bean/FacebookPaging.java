/*
 * A read-only paging block. Cursors is a static nested class, so it can be created without an
 * enclosing instance, and any missing part stays null.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;

/**
 * Graph 的 paging：next 是下一页地址，cursors 是翻页游标。
 */
public class FacebookPaging implements Serializable {

	private String next;
	private Cursors cursors;

	public String getNext() {
		return next;
	}

	public Cursors getCursors() {
		return cursors;
	}

	public static class Cursors implements Serializable {

		private String after;
		private String before;

		public String getAfter() {
			return after;
		}

		public String getBefore() {
			return before;
		}
	}

}
