/*
 * Turns a tab of messages into a tab name and a vector of NewsResponse items built in array order.
 * equals and hashCode cover both fields, and the vector compares its elements with their own
 * equals.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class LetterResponse
{
	public String tabName;
	public Vector<NewsResponse> data;

	public LetterResponse(Message response)
	{
		if (response.has("tab_name"))
		{
			this.tabName = response.getString("tab_name");
		}
		// data is created only when the key is present, so an absent data key leaves it null while
		// an empty array gives an empty vector. These two cases are not equal under equals.
		if (response.has("data"))
		{
			JsonArray array = response.getArray("data");
			data = new Vector<NewsResponse>();
			for (int i = 0; i < array.items.size(); i++)
			{
				NewsResponse item = new NewsResponse(array.get(i));
				data.add(item);
			}
		}
	}

	@Override
	public int hashCode()
	{

		final int prime = 31;
		int result = 1;
		// Vector.hashCode combines the hash codes of its elements, so this value depends on how
		// NewsResponse hashes.
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((tabName == null) ? 0 : tabName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		LetterResponse other = (LetterResponse) obj;
		// The data vectors match only if they have the same size and pairwise-equal elements in
		// the same order.
		if (data == null)
		{
			if (other.data != null) return false;
		}
		else if (!data.equals(other.data)) return false;
		if (tabName == null)
		{
			if (other.tabName != null) return false;
		}
		else if (!tabName.equals(other.tabName)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINLetter [tab_name=" + tabName + ", data=" + data + "]";
	}
}
