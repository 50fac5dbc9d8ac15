/*
 * Reads a reply from a server Message into a result code, a Vector of DiemDanhData entries and
 * three integers: current_point, total_date and min_vip. Equality, hashing and the debug string
 * cover all five fields. Any absent key leaves its field at 0 or null.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class JoinRoomMsg {
	
	public int code;
	
	public Vector<DiemDanhData> data;
	
	public int currentPoint;
	
	public int totalDate;
	
	public int minVip;

	public JoinRoomMsg(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		// data is created only when the key exists. A null list means the key was missing, while
		// an empty Vector means the array had no elements, and equals treats these as different.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			data = new Vector<DiemDanhData>();
			for(int i=0; i< jsonArray.items.size();++i){
				DiemDanhData diemDanhData = new DiemDanhData(jsonArray.get(i));
				this.data.add(diemDanhData);
			}
		}
		
		if(msg.has("current_point")){
			this.currentPoint = msg.getInt("current_point");
		}
		
		if(msg.has("total_date")){
			this.totalDate = msg.getInt("total_date");
		}
		
		if(msg.has("min_vip")){
			this.minVip = msg.getInt("min_vip");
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
		JoinRoomMsg other = (JoinRoomMsg) obj;
		if (code != other.code)
			return false;
		if (currentPoint != other.currentPoint)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (minVip != other.minVip)
			return false;
		if (totalDate != other.totalDate)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Products that exceed the int range wrap around without an error.
		result = prime * result + code;
		result = prime * result + currentPoint;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + minVip;
		result = prime * result + totalDate;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetInfoDiemDanh [code=" + code + ", data=" + data
				+ ", current_point=" + currentPoint + ", total_date="
				+ totalDate + ", min_vip=" + minVip + "]";
	}
	
}
