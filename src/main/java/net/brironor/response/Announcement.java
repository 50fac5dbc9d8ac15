/*
 * Turns a Message into a value object of seven fields. The constructor copies each key only when
 * Message.has reports it, so a missing key leaves 0, false or null. equals and hashCode both cover
 * all seven fields, including the private sourceId, so equal instances always hash alike in
 * hash-based collections. toString prints the fields for logs under labels of its own.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Announcement {

	public int id;
	/**
	 * Private and read only by equals, hashCode and toString, so two records that differ only here
	 * compare unequal even though callers cannot see the value.
	 */
	private int sourceId;
	public String date;
	public boolean isRead;
	public String subject;
	public String content;
	public String fromUserName;

	/**
	 * A key that is absent and one sent as 0 or false give the same field value, so callers cannot
	 * tell them apart; the key from fills fromUserName.
	 */
	public Announcement(Message DATA) {
		if (DATA.has("id")) {// id
			this.id = DATA.getInt("id");
		}
		if (DATA.has("source_id")) {// source id
			this.sourceId = DATA.getInt("source_id");
		}
		if (DATA.has("date")) {// date
			this.date = DATA.getString("date");
		}
		if (DATA.has("is_read")) {// isRead
			this.isRead = DATA.getBoolean("is_read");
		}
		if (DATA.has("subject")) {// subject
			this.subject = DATA.getString("subject");
		}
		if (DATA.has("content")) {// content
			this.content = DATA.getString("content");
		}
		if (DATA.has("from")) {// from user name
			this.fromUserName = DATA.getString("from");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The class is final, so this class check accepts exactly the same objects as an
		// instanceof test would.
		if (getClass() != obj.getClass()) {
			return false;
		}

		Announcement other = (Announcement) obj;
		if (this.content == null) {
			if (other.content != null) {
				return false;
			}
		} else if (!this.content.equals(other.content)) {
			return false;
		}
		if (this.date == null) {
			if (other.date != null) {
				return false;
			}
		} else if (!this.date.equals(other.date)) {
			return false;
		}
		if (this.fromUserName == null) {
			if (other.fromUserName != null) {
				return false;
			}
		} else if (!this.fromUserName.equals(other.fromUserName)) {
			return false;
		}
		if (this.id != other.id) {
			return false;
		}
		if (this.isRead != other.isRead) {
			return false;
		}
		if (this.sourceId != other.sourceId) {
			return false;
		}
		if (this.subject == null) {
			if (other.subject != null) {
				return false;
			}
		} else if (!this.subject.equals(other.subject)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.content == null) ? 0 : this.content.hashCode());
		result = prime * result + ((this.date == null) ? 0 : this.date.hashCode());
		result = prime * result + ((this.fromUserName == null) ? 0 : this.fromUserName.hashCode());
		result = prime * result + this.id;
		// 1231 and 1237 match Boolean.hashCode, so the flag alters the hash the way a boxed
		// Boolean would.
		result = prime * result + (this.isRead ? 1231 : 1237);
		result = prime * result + this.sourceId;
		result = prime * result + ((this.subject == null) ? 0 : this.subject.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// Some labels follow the message keys rather than field names, e.g. sourceId prints as
		// source_id and fromUserName as from_user_name.
		return "BINAnnouncement [id=" + id + ", source_id=" + sourceId + ", subject=" + subject + ", date=" + date + ", isRead=" + isRead + ", content=" + content + ", from_user_name="
				+ fromUserName + "]";
	}
}
