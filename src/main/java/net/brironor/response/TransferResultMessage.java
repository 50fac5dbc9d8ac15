/*
 * Parses a reply from a server Message into a result code, a Vector of AgentInfo entries taken
 * from agent_list, and six integer transfer amounts and rates. Each key is read only when it is
 * present, so a missing int stays 0 and a missing agent_list leaves agentList null. Equality,
 * hashing and the debug string cover all eight fields.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class TransferResultMessage {

	public Vector<AgentInfo> agentList;

	public int code;

	/**
	 * These five ints are copied as given from tax_transfer_money, min_transfer_money,
	 * max_transfer_money, remain_transfer_money and min_transfer_vip. The constructor does not
	 * compare them with each other.
	 */
	public int taxTransferMoney;
	public int minTransferMoney;
	public int maxTransferMoney;
	public int remainTransferMoney;
	public int minTransferVip;

	/**
	 * Filled from tax_transfer_user_to_agent, a key separate from tax_transfer_money.
	 */
	public int taxTransferUserToAgent;

	public TransferResultMessage(Message msg) {

		if(msg.has("code")){
			this.code = msg.getInt("code");
		}

		//	lấy thông tin danh sách các Agents
		if(msg.has("agent_list")){
			// Each array element becomes one AgentInfo, kept in order. An empty array gives an
			// empty Vector rather than null.
			JsonArray jsonArray = msg.getArray("agent_list");
			agentList = new Vector<AgentInfo>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				AgentInfo info = new AgentInfo(jsonArray.get(i));
				this.agentList.add(info);
			}
		}
		
		if(msg.has("tax_transfer_money")){
			this.taxTransferMoney = msg.getInt("tax_transfer_money");
		}
		
		if(msg.has("min_transfer_money")){
			this.minTransferMoney = msg.getInt("min_transfer_money");
		}
		
		if(msg.has("max_transfer_money")){
			this.maxTransferMoney = msg.getInt("max_transfer_money");
		}
		
		if(msg.has("remain_transfer_money")){
			this.remainTransferMoney = msg.getInt("remain_transfer_money");
		}

		if(msg.has("min_transfer_vip")){
			this.minTransferVip = msg.getInt("min_transfer_vip");
		}
		
		if(msg.has("tax_transfer_user_to_agent")){
			this.taxTransferUserToAgent = msg.getInt("tax_transfer_user_to_agent");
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
		TransferResultMessage other = (TransferResultMessage) obj;
		// agentList is compared first with Vector.equals, which checks the size and then each
		// element in order.
		if (agentList == null) {
			if (other.agentList != null)
				return false;
		} else if (!agentList.equals(other.agentList))
			return false;
		if (code != other.code)
			return false;
		if (maxTransferMoney != other.maxTransferMoney)
			return false;
		if (minTransferMoney != other.minTransferMoney)
			return false;
		if (minTransferVip != other.minTransferVip)
			return false;
		if (remainTransferMoney != other.remainTransferMoney)
			return false;
		if (taxTransferMoney != other.taxTransferMoney)
			return false;
		if (taxTransferUserToAgent != other.taxTransferUserToAgent)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: with agentList null and every int 0, each of the eight steps multiplies by 31,
		// so the hash is 31 to the eighth power wrapped into the int range.
		result = prime * result
				+ ((agentList == null) ? 0 : agentList.hashCode());
		result = prime * result + code;
		result = prime * result + maxTransferMoney;
		result = prime * result + minTransferMoney;
		result = prime * result + minTransferVip;
		result = prime * result + remainTransferMoney;
		result = prime * result + taxTransferMoney;
		result = prime * result + taxTransferUserToAgent;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetAgentsResponse [code=" + code + ", agentList="
				+ agentList + ", taxTransferMoney=" + taxTransferMoney
				+ ", minTransferMoney=" + minTransferMoney
				+ ", maxTransferMoney=" + maxTransferMoney
				+ ", remainTransferMoney=" + remainTransferMoney
				+ ", minTransferVip=" + minTransferVip
				+ ", taxTransferUserToAgent=" + taxTransferUserToAgent + "]";
	}

	
}
