/*
 * Wraps a libGDX JsonValue object and offers typed reads and chained writes. Reads go through
 * child(), which turns a missing key into PacketException. Each getter then wraps any conversion
 * failure in a PacketException that names the key. Writes go through set(), and toString prints
 * standard JSON, which JsonArray also uses to copy items.
 */
package net.talrolor.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonValue.ValueType;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

/**
 * One JSON object of the protocol, keyed by "mid". A getter on a missing key, or on a value of
 * another type, throws PacketException; callers guard optional keys with has().
 */
public class Message {
	final JsonValue value;

	public Message() {
		value = new JsonValue(ValueType.object);
	}

	public Message(String json) {
		this(parse(json));
	}

	Message(JsonValue value) {
		if (value == null || !value.isObject()) {
			throw new PacketException("Not a JSON object: " + value, null);
		}
		this.value = value;
	}

	/**
	 * Any RuntimeException from JsonReader becomes a PacketException carrying the raw text and the
	 * cause. The result is not checked here; the Message and JsonArray constructors check that it
	 * is an object or an array.
	 */
	static JsonValue parse(String json) {
		try {
			return new JsonReader().parse(json);
		} catch (RuntimeException e) {
			throw new PacketException("Bad JSON: " + json, e);
		}
	}

	/**
	 * hasKey and containsKey below only forward to this.
	 */
	public boolean has(String key) {
		return value.has(key);
	}

	public boolean hasKey(String key) {
		return has(key);
	}

	public boolean containsKey(String key) {
		return has(key);
	}

	private JsonValue child(String key) {
		JsonValue child = value.get(key);
		if (child == null) {
			throw new PacketException("Missing key: " + key, null);
		}
		return child;
	}

	/**
	 * Fails in two steps, both as PacketException: a missing key in child(), then any
	 * RuntimeException from the conversion.
	 */
	public int getInt(String key) {
		JsonValue child = child(key);
		try {
			return child.asInt();
		} catch (RuntimeException e) {
			throw new PacketException("Not an int: " + key, e);
		}
	}

	public long getLong(String key) {
		JsonValue child = child(key);
		try {
			return child.asLong();
		} catch (RuntimeException e) {
			throw new PacketException("Not a long: " + key, e);
		}
	}

	public boolean getBoolean(String key) {
		JsonValue child = child(key);
		try {
			return child.asBoolean();
		} catch (RuntimeException e) {
			throw new PacketException("Not a boolean: " + key, e);
		}
	}

	public String getString(String key) {
		JsonValue child = child(key);
		try {
			return child.asString();
		} catch (RuntimeException e) {
			throw new PacketException("Not a string: " + key, e);
		}
	}

	/**
	 * The child must be a JSON array whose elements are all objects, or JsonArray throws
	 * PacketException.
	 */
	public JsonArray getArray(String key) {
		return new JsonArray(child(key));
	}

	private Message set(String key, JsonValue child) {
		// addChild appends without checking for an equal name, so removing first keeps each key
		// unique; a replaced key moves to the end of the object.
		value.remove(key);
		value.addChild(key, child);
		return this;
	}

	public Message put(String key, String v) {
		return set(key, new JsonValue(v));
	}

	public Message put(String key, int v) {
		return set(key, new JsonValue(v));
	}

	public Message put(String key, long v) {
		return set(key, new JsonValue(v));
	}

	public Message put(String key, boolean v) {
		return set(key, new JsonValue(v));
	}

	public Message put(String key, JsonArray v) {
		// The array is copied into new nodes, so later changes to v do not show in this message.
		return set(key, v.toJsonValue());
	}

	@Override
	public String toString() {
		// The json output type quotes every key and string, so parse() can read the text back.
		return value.toJson(OutputType.json);
	}
}
