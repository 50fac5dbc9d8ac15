/*
 * Holds one entry of id, point and money parsed from a Message, as DoiDiemHoatDongResponse builds
 * one per element of its data array; missing keys stay 0. equals and hashCode take all three ints,
 * which lets lists of entries be compared element by element.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DoiDiemHoatDongData {

    public int id;
    public int point;
    public int money;
	public DoiDiemHoatDongData(Message message){
		if (message.has("id")) {
			this.id = message.getInt("id");
		}
		if (message.has("point")) {
			this.point = message.getInt("point");
		}
		if (message.has("money")) {
			this.money = message.getInt("money");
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
        final DoiDiemHoatDongData other = (DoiDiemHoatDongData) obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.money != other.money) {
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
        // Fields are mixed in the order id, money, point; equals checks the same three, so equal
        // entries always hash alike.
        result = prime * result + this.id;
        result = prime * result + this.money;
        result = prime * result + this.point;
        return result;
    }
	
	@Override
	public final String toString() {
		return "BINDoiDiemHoatDongData [id=" + this.id + ", point=" + this.point + ", money=" + this.money + "]";
	}

}
