/*
 * Holds one day and its point value from a Message, with 0 for any absent key; equals and hashCode
 * use both fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DiemDanhData {

    public int day;
    public int point;
	public DiemDanhData(Message msg) {
		if (msg.has("day")) {
			this.day = msg.getInt("day");
		}
		if (msg.has("point")) {
			this.point = msg.getInt("point");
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
        final DiemDanhData other = (DiemDanhData) obj;
        if (this.day != other.day) {
            return false;
        }
        if (this.point != other.point) {
            return false;
        }
        return true;
    }
    
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash for day 3 and point 10: 31*1+3 gives 34, then 31*34+10 gives 1064, while swapping
        // the values gives 1274, so order matters.
        result = prime * result + this.day;
        result = prime * result + this.point;
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINDiemDanhData [day=" + this.day + ", point=" + this.point + "]";
	}

}
