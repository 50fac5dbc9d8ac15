/*
 * Wraps a JSON array and turns each element into a Message, so every element must be a JSON object
 * or construction throws PacketException. Message.getArray builds one from a child value, and
 * Message.put turns it back into a JsonValue through toJsonValue.
 */
package net.talrolor.json;

import java.util.ArrayList;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;

/** A JSON array of protocol objects; items holds them as Messages in order. */
public class JsonArray {
	/**
	 * Typed as Object but filled only with Messages by the constructor and add, which the cast in
	 * get relies on.
	 */
	public final ArrayList<Object> items = new ArrayList<Object>();

	public JsonArray() {
	}

	public JsonArray(String json) {
		this(Message.parse(json));
	}

	JsonArray(JsonValue array) {
		if (array == null || !array.isArray()) {
			throw new PacketException("Not a JSON array: " + array, null);
		}
		for (JsonValue item = array.child; item != null; item = item.next) {
			items.add(new Message(item));
		}
	}

	public Message get(int index) {
		return (Message) items.get(index);
	}

	public Message getMessage(int index) {
		return get(index);
	}

	public JsonArray add(Message item) {
		items.add(item);
		return this;
	}

	JsonValue toJsonValue() {
		JsonValue array = new JsonValue(ValueType.array);
		for (Object item : items) {
			// Each item is printed and parsed again into fresh nodes, so the Message's own tree is
			// not linked into this array.
			array.addChild(Message.parse(item.toString()));
		}
		return array;
	}
}
