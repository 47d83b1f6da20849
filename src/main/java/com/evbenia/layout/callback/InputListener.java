/*
 * Delivers sent text, plus keyboard show and hide events that each carry the keyboard height.
 */
package com.evbenia.layout.callback;

public interface InputListener {
	void send(String content);

	void keyBoardShow(int keyHeight);

	void keyBoardHide(int keyHeight);
}
