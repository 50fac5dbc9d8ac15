/*
 * Builds an advance-history response from a server Message: a result code, a list of
 * WithdrawHistoryItem entries and three integer totals. Equality, hashing and the debug string
 * cover all five fields. Each key is read only when it is present, so an absent key leaves its
 * field at 0 or leaves the list null.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetAdvanceHistoryResponse {

	public int code;
	
	public Vector<WithdrawHistoryItem> data;

	/**
	 * total_ut, the sum advanced, shown in the advance history's summary.
	 */
	public int totalUt;
	
	public int totalTt;
	
	public int totalNt;
	
	public GetAdvanceHistoryResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		// The list is created only when the data key exists. A missing key leaves data null, while
		// an empty array gives an empty Vector, and equals treats those two as different.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			this.data = new Vector<WithdrawHistoryItem>();
			// Each array element becomes one WithdrawHistoryItem, kept in array order.
			for(int i=0; i< jsonArray.items.size(); ++i){
				WithdrawHistoryItem item = new WithdrawHistoryItem(jsonArray.get(i));
				this.data.add(item);
			}
		}
		
		if(msg.has("total_ut")){
			this.totalUt = msg.getInt("total_ut");
		}
		
		if(msg.has("total_tt")){
			this.totalTt = msg.getInt("total_tt");
		}
		
		if(msg.has("total_nt")){
			this.totalNt = msg.getInt("total_nt");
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
		GetAdvanceHistoryResponse other = (GetAdvanceHistoryResponse) obj;
		if (code != other.code)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (totalNt != other.totalNt)
			return false;
		if (totalTt != other.totalTt)
			return false;
		if (totalUt != other.totalUt)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + totalNt;
		result = prime * result + totalTt;
		result = prime * result + totalUt;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetHisUngTraTien [code=" + code + ", data=" + data
				+ ", total_ut=" + totalUt + ", total_tt=" + totalTt
				+ ", total_nt=" + totalNt + "]";
	}

	
}
