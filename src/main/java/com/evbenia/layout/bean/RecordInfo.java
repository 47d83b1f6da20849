/*
 * Describes one feedback record and its replies: ids, type, content, timestamps, partner and game,
 * the user's email, zone, name and role, a list of AnswerInfo replies, and a pics string. Every
 * value except the reply list is held as a String, including the reply count and the times, so
 * nothing here parses or checks them. Accessors read and write the fields directly, and toString
 * prints them all in declaration order.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class RecordInfo {
	// feedback_id	反馈的id
	// feedback_type	反馈类型
	// feedback_content	反馈内容
	// feedback_created_at	创建反馈记录的时间
	// feedback_updated_at	更新反馈记录的时间
	// feedback_answer_count	该反馈记录共有多少个回复
	// feedback_partner_id	Partner ID
	// feedback_partner_game	游戏名
	// feedback_user_email	用户email
	// feedback_user_zone	所在服
	// feedback_user_name	游戏用户名
	// feedback_user_role	游戏角色名
	// feedback_answers	反馈回复
	// feedback_pics	反馈图片
	private String feedback_id;
	/**
	 * Field names keep the snake-case keys listed above exactly, and each getter and setter
	 * repeats that spelling. Renaming a field therefore means renaming its accessors too.
	 */
	private String feedback_type;
	private String feedback_content;
	private String feedback_created_at;
	private String feedback_updated_at;
	/**
	 * The reply count is a string set on its own and is not computed from feedback_answers. A
	 * record could hold a count of 3 alongside a list of 2 replies, or a null list.
	 */
	private String feedback_answer_count;
	private String feedback_partner_id;
	private String feedback_partner_game;
	private String feedback_user_email;
	private String feedback_user_zone;
	private String feedback_user_name;
	private String feedback_user_role;
	/**
	 * The reply list is handed out by the getter directly, not copied.
	 */
	private ArrayList<AnswerInfo> feedback_answers;
	/**
	 * Pictures are kept as one String, not a list, and no splitting happens here.
	 */
	private String feedback_pics;

	/**
	 * Boolean.FALSE unboxes to false, so this branch never runs, and a new record starts with
	 * every field null.
	 */
	public RecordInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getFeedback_answer_count() {
		return feedback_answer_count;
	}

	public ArrayList<AnswerInfo> getFeedback_answers() {
		return feedback_answers;
	}

	public String getFeedback_content() {
		return feedback_content;
	}

	public String getFeedback_created_at() {
		return feedback_created_at;
	}

	public String getFeedback_id() {
		return feedback_id;
	}

	public String getFeedback_partner_game() {
		return feedback_partner_game;
	}

	public String getFeedback_partner_id() {
		return feedback_partner_id;
	}

	public String getFeedback_pics() {
		return feedback_pics;
	}

	public String getFeedback_type() {
		return feedback_type;
	}

	public String getFeedback_updated_at() {
		return feedback_updated_at;
	}

	public String getFeedback_user_email() {
		return feedback_user_email;
	}

	public String getFeedback_user_name() {
		return feedback_user_name;
	}

	public String getFeedback_user_role() {
		return feedback_user_role;
	}

	public String getFeedback_user_zone() {
		return feedback_user_zone;
	}

	public void setFeedback_answer_count(String feedback_answer_count) {
		this.feedback_answer_count = feedback_answer_count;
	}

	public void setFeedback_answers(ArrayList<AnswerInfo> feedback_answers) {
		this.feedback_answers = feedback_answers;
	}

	public void setFeedback_content(String feedback_content) {
		this.feedback_content = feedback_content;
	}

	public void setFeedback_created_at(String feedback_created_at) {
		this.feedback_created_at = feedback_created_at;
	}

	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}

	public void setFeedback_partner_game(String feedback_partner_game) {
		this.feedback_partner_game = feedback_partner_game;
	}

	public void setFeedback_partner_id(String feedback_partner_id) {
		this.feedback_partner_id = feedback_partner_id;
	}

	public void setFeedback_pics(String feedback_pics) {
		this.feedback_pics = feedback_pics;
	}

	public void setFeedback_type(String feedback_type) {
		this.feedback_type = feedback_type;
	}

	public void setFeedback_updated_at(String feedback_updated_at) {
		this.feedback_updated_at = feedback_updated_at;
	}

	public void setFeedback_user_email(String feedback_user_email) {
		this.feedback_user_email = feedback_user_email;
	}

	public void setFeedback_user_name(String feedback_user_name) {
		this.feedback_user_name = feedback_user_name;
	}

	public void setFeedback_user_role(String feedback_user_role) {
		this.feedback_user_role = feedback_user_role;
	}

	public void setFeedback_user_zone(String feedback_user_zone) {
		this.feedback_user_zone = feedback_user_zone;
	}

	/**
	 * Replies print through AnswerInfo's own toString, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "RecordInfo{" +
				"feedback_id='" + feedback_id + '\'' +
				", feedback_type='" + feedback_type + '\'' +
				", feedback_content='" + feedback_content + '\'' +
				", feedback_created_at='" + feedback_created_at + '\'' +
				", feedback_updated_at='" + feedback_updated_at + '\'' +
				", feedback_answer_count='" + feedback_answer_count + '\'' +
				", feedback_partner_id='" + feedback_partner_id + '\'' +
				", feedback_partner_game='" + feedback_partner_game + '\'' +
				", feedback_user_email='" + feedback_user_email + '\'' +
				", feedback_user_zone='" + feedback_user_zone + '\'' +
				", feedback_user_name='" + feedback_user_name + '\'' +
				", feedback_user_role='" + feedback_user_role + '\'' +
				", feedback_answers=" + feedback_answers +
				", feedback_pics='" + feedback_pics + '\'' +
				'}';
	}
}
