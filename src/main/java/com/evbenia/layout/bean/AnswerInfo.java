/*
 * Holds one reply to a feedback entry as seven strings: the reply and feedback IDs, the creation
 * and update times, the reply text, and the replying admin's ID and username. It can be built
 * empty and filled through setters, or built with only the reply text and admin fields. toString
 * lists every field for logging.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class AnswerInfo {

	private String feedback_answer_id;          // 反馈回复ID
	private String feedback_id;				    // 反馈ID
	/**
	 * Both times are kept as strings exactly as set; nothing here parses or checks their format.
	 */
	private String feedback_answer_created_at;  // 反馈回复创建时间
	private String feedback_answer_updated_at;  // 反馈回复更新时间
	private String feedback_answer;             // 反馈回复
	private String feedback_answer_admin_id;    // 管理员ID
	private String feedback_answer_admin_username; // 管理员用户名

	public AnswerInfo() {
		// Never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Sets only the reply text, admin ID and admin username. feedback_answer_id, feedback_id and
	 * both timestamps stay null until their own setters are called.
	 */
	public AnswerInfo(String answer, String adminId, String userName) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.feedback_answer = answer;
		this.feedback_answer_admin_id = adminId;
		this.feedback_answer_admin_username = userName;
	}

	public String getFeedback_answer() {
		return feedback_answer;
	}

	public String getFeedback_answer_admin_id() {
		return feedback_answer_admin_id;
	}

	public String getFeedback_answer_admin_username() {
		return feedback_answer_admin_username;
	}

	public String getFeedback_answer_created_at() {
		return feedback_answer_created_at;
	}

	public String getFeedback_answer_id() {
		return feedback_answer_id;
	}

	public String getFeedback_answer_updated_at() {
		return feedback_answer_updated_at;
	}

	public String getFeedback_id() {
		return feedback_id;
	}

	public void setFeedback_answer(String feedback_answer) {
		this.feedback_answer = feedback_answer;
	}

	public void setFeedback_answer_admin_id(String feedback_answer_admin_id) {
		this.feedback_answer_admin_id = feedback_answer_admin_id;
	}

	public void setFeedback_answer_admin_username(
			String feedback_answer_admin_username) {
		this.feedback_answer_admin_username = feedback_answer_admin_username;
	}

	public void setFeedback_answer_created_at(String feedback_answer_created_at) {
		this.feedback_answer_created_at = feedback_answer_created_at;
	}

	public void setFeedback_answer_id(String feedback_answer_id) {
		this.feedback_answer_id = feedback_answer_id;
	}

	public void setFeedback_answer_updated_at(String feedback_answer_updated_at) {
		this.feedback_answer_updated_at = feedback_answer_updated_at;
	}

	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
		// one prints as ''.
		return "AnswerInfo{" +
				"feedback_answer_id='" + feedback_answer_id + '\'' +
				", feedback_id='" + feedback_id + '\'' +
				", feedback_answer_created_at='" + feedback_answer_created_at + '\'' +
				", feedback_answer_updated_at='" + feedback_answer_updated_at + '\'' +
				", feedback_answer='" + feedback_answer + '\'' +
				", feedback_answer_admin_id='" + feedback_answer_admin_id + '\'' +
				", feedback_answer_admin_username='" + feedback_answer_admin_username + '\'' +
				'}';
	}
}
