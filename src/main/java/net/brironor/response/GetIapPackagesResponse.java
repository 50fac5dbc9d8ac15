/*
 * Parses a package-list reply from a server Message into a result code and a Vector of IapPackage
 * objects. Value equality, hashing and a debug string cover both fields.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetIapPackagesResponse {
	
	public int code;
	
	public Vector<IapPackage> packageList;

	public GetIapPackagesResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		// The list is read from the packages key, not data. When that key is missing packageList
		// stays null, and an empty array yields an empty Vector.
		if(msg.has("packages")){
			JsonArray jsonArray = msg.getArray("packages");
			packageList = new Vector<IapPackage>();
			// Elements are wrapped in order, so packageList index i matches array index i.
			for(int i=0; i< jsonArray.items.size(); ++i){
				IapPackage iapPackage = new IapPackage(jsonArray.get(i));
				packageList.add(iapPackage);
			}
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
		GetIapPackagesResponse other = (GetIapPackagesResponse) obj;
		if (code != other.code)
			return false;
		if (packageList == null) {
			if (other.packageList != null)
				return false;
		} else if (!packageList.equals(other.packageList))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result
				+ ((packageList == null) ? 0 : packageList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetIAPPackages [code=" + code + ", packageList=" + packageList
				+ "]";
	}
	
}
