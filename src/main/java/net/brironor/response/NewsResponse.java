/*
 * Copies one news item from a decoded message: id, title, description, creation time, image and
 * content. Each key is taken only when present. Id, description and image are private with no
 * getters, so outside this class they only affect equals, hashCode and toString. equals checks all
 * six fields after an exact class match, and hashCode mixes the same six, keeping the two
 * consistent.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class NewsResponse {
	
	private int id;
	public String title;
	private String description;
	public String createdAt;
	private String image;
	public String content;
	
	public NewsResponse(Message _messageData) {
		
		if (_messageData.has("id")) {
			id = _messageData.getInt("id");
		}

		if (_messageData.has("title")) {
			title = _messageData.getString("title");
		}

		if (_messageData.has("description")) {
			description = _messageData.getString("description");
		}

		// The key is created_at, and the value is kept as the raw string; no date parsing happens
		// here.
		if (_messageData.has("created_at")) {
			createdAt = _messageData.getString("created_at");
		}

		if (_messageData.has("image")) {
			image = _messageData.getString("image");
		}

		if (_messageData.has("content")) {
			content = _messageData.getString("content");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are folded in alphabetical order: content, createdAt, description, id, image,
		// title. Reordering changes every hash value but not equality.
		result = prime * result
				+ ((content == null) ? 0 : content.hashCode());
		result = prime * result
				+ ((createdAt == null) ? 0 : createdAt.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + id;
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NewsResponse other = (NewsResponse) obj;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (createdAt == null) {
			if (other.createdAt != null)
				return false;
		} else if (!createdAt.equals(other.createdAt))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (id != other.id)
			return false;
		if (image == null) {
			if (other.image != null)
				return false;
		} else if (!image.equals(other.image))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// The label for description is written descriptions, and createdAt is printed as
		// created_at.
		return "BINThongbao [id=" + id + ", title=" + title + ", descriptions=" + description + ", created_at=" + createdAt + ", image=" + image + ", content=" + content + "]";
	}
}
