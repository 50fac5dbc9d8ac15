/*
 * Reads an award-list reply from a server Message into a success flag, message text, a list of
 * Award objects, a total, rule text and a remaining count. Instances are compared and hashed by
 * all six fields. A missing key leaves its field false, null or 0.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetAwardListResponse {
	
	/**
	 * code, message and total are private and have no accessor in this class, so outside it they
	 * show only through equals, hashCode and toString.
	 */
	private boolean code;
	
	private String message;
	
	public Vector<Award> awardList;
	
	private int total;
	
	public String awardRules;
	
	public int awardRemain;

	public GetAwardListResponse(Message msg) {	
		if(msg.has("code")){
			// The flag is true only when code equals 1. Any other value, for example 0 or 2,
			// yields false, and an absent key also leaves it false.
			this.code = msg.getInt("code") == 1;
		}
		
		if(msg.has("message")){
			this.message = msg.getString("message");
		}
		
		// Each array element becomes one Award, in order. Without the award_list key the list
		// stays null rather than empty.
		if(msg.has("award_list")){
			JsonArray jsonArray = msg.getArray("award_list");
			awardList = new Vector<Award>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				Award award = new Award(jsonArray.get(i));
				awardList.add(award);
			}
		}
		
		if(msg.has("total_award")){
			this.total = msg.getInt("total_award");
		}
		
		if(msg.has("award_rules")){
			this.awardRules = msg.getString("award_rules");
		}
		
		if(msg.has("award_remain")){
			this.awardRemain = msg.getInt("award_remain");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GetAwardListResponse other = (GetAwardListResponse) obj;
		if (awardList == null) {
			if (other.awardList != null)
				return false;
		} else if (!awardList.equals(other.awardList))
			return false;
		if (awardRules == null) {
			if (other.awardRules != null)
				return false;
		} else if (!awardRules.equals(other.awardRules))
			return false;
		if (awardRemain != other.awardRemain)
			return false;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (total != other.total)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((awardList == null) ? 0 : awardList.hashCode());
		result = prime * result
				+ ((awardRules == null) ? 0 : awardRules.hashCode());
		result = prime * result + awardRemain;
		// 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
		result = prime * result + (code ? 1231 : 1237);
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + total;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetAwardListResponse [code=" + code + ", message="
				+ message + ", awardList=" + awardList + ", total=" + total
				+ ", awardRules=" + awardRules + ", award_remain="
				+ awardRemain + "]";
	}
	
	
}
