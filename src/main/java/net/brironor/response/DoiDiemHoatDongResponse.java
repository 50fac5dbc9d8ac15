/*
 * Parses a reply holding a code, the current point total and a data array whose elements each
 * become a DoiDiemHoatDongData in array order. equals and hashCode cover code, currentPoint and
 * the list, relying on Vector's list equality, which in turn calls each entry's equals.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class DoiDiemHoatDongResponse {

    public int code;
    public Vector<DoiDiemHoatDongData> data;
    public int currentPoint;

    public DoiDiemHoatDongResponse(Message msg) {
        DoiDiemHoatDongData doiDiemHoatDongData;
        if (msg.has("code")) {
            this.code = msg.getInt("code");
        }
        // data stays null when the key is absent but becomes an empty Vector when the array has no
        // items, so callers must tell those two cases apart.
        if (msg.has("data")) {
            JsonArray array = msg.getArray("data");
            this.data = new Vector<DoiDiemHoatDongData>();
            // Indexes from 0 to items.size()-1, keeping the server's order, which matters because
            // Vector equality is order-sensitive.
            for (int i = 0; i < array.items.size(); i++) {
                doiDiemHoatDongData = new DoiDiemHoatDongData(array.get(i));
                this.data.add(doiDiemHoatDongData);
            }
        }
        if (msg.has("current_point")) {
            this.currentPoint = msg.getInt("current_point");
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
        final DoiDiemHoatDongResponse other = (DoiDiemHoatDongResponse) obj;
        if (this.code != other.code) {
            return false;
        }
        if (this.currentPoint != other.currentPoint) {
            return false;
        }
        // A null list equals only another null list; an empty list is not equal to null.
        if (this.data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!this.data.equals(other.data)) {
            return false;
        }
        return true;
    }
    
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.code;
        result = prime * result + this.currentPoint;
        result = prime * result + (this.data == null ? 0 : this.data.hashCode());
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINDoiDiemHoatDongRespon [code=" + this.code + ", data=" + this.data + ", current_point=" + this.currentPoint + "]";
	}

}
