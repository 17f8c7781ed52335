package com.engine;

/**
 * The title, message and optional url that WDKernel hands to its dialogs through a Message.
 */
public class DialogMessage {
	public String title;
	public String message;
	public String url;

	public DialogMessage(String title, String message) {
		// This form leaves url null, for dialogs that have no link.
		this(title, message, null);
	}

	public DialogMessage(String title, String message, String url) {
		this.title = title;
		this.message = message;
		this.url = url;
	}
}
