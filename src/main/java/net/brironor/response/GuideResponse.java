/*
 * Turns a guide reply into a numeric code and a content string, with equality and hashing over
 * both fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GuideResponse
{
	public int code;
	public String content;

	/**
	 * Both keys are read without a has check, unlike most sibling response types, so the message
	 * is expected to carry code and content.
	 */
	public GuideResponse(Message response)
	{
		this.code = response.getInt("code");
		this.content = response.getString("content");
	}

	@Override
	public int hashCode()
	{
		// With code 2 and content null, result goes from 1 to 31 + 2 = 33, then to 31 * 33 + 0 =
		// 1023.
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		GuideResponse other = (GuideResponse) obj;
		if (code != other.code) return false;
		if (content == null)
		{
			if (other.content != null) return false;
		}
		else if (!content.equals(other.content)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINHuongdan [code=" + code + ", content=" + content + "]";
	}
}
