/*
 * Holds an event's image, title and content strings taken from a Message, each null when its key
 * is missing. equals and hashCode compare all three with null-safe checks, so two events with the
 * same text, or the same nulls, behave as the same hash key while their fields stay unchanged.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Event {

    public String image;
    public String title;
    public String content;
	public Event(Message message){
		if (message.has("image")) {
			this.image = message.getString("image");
		}
		if (message.has("title")) {
			this.title = message.getString("title");
		}
		if (message.has("content")) {
			this.content = message.getString("content");
		}
	}
	
	@Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final Event other = (Event) obj;
        // Each field is compared the same way: both null matches, one null fails, otherwise
        // String.equals decides.
        if (this.content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!this.content.equals(other.content)) {
            return false;
        }
        if (this.image == null) {
            if (other.image != null) {
                return false;
            }
        } else if (!this.image.equals(other.image)) {
            return false;
        }
        if (this.title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!this.title.equals(other.title)) {
            return false;
        }
        return true;
    }

	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null strings contribute 0, consistent with equals treating two nulls as equal; each term
        // is mixed with factor 31, so swapping two field values changes the result.
        result = prime * result + (this.content == null ? 0 : this.content.hashCode());
        result = prime * result + (this.image == null ? 0 : this.image.hashCode());
        result = prime * result + (this.title == null ? 0 : this.title.hashCode());
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINEvent [image=" + this.image + ", title=" + this.title + ", content=" + this.content + "]";
	}

}
