/*
 * Builds one in-app purchase package from a Message, copying each of its five keys into a field
 * only when the key is present, so a missing key leaves 0 or null. equals, hashCode and toString
 * all work over those same five fields, so two packages parsed from identical messages are equal
 * and hash alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class IapPackage {

	public int id;
	public int price;
	public String name;
	public int cash;
	public String productId;

	/** ********************** Constructors ************************** */

	public IapPackage(Message msg) {
		if (msg.has("id"))
			id = msg.getInt("id");

		if (msg.has("price"))
			price = msg.getInt("price");

		if (msg.has("name"))
			name = msg.getString("name");

		if (msg.has("cash"))
			cash = msg.getInt("cash");

		// The wire key is product_id while the field is productId; a message using any other
		// spelling is simply skipped and productId stays null.
		if (msg.has("product_id"))
			productId = msg.getString("product_id");
	}

	/** ************************* Override ************************ */

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IapPackage other = (IapPackage) obj;
		if (cash != other.cash)
			return false;
		if (id != other.id)
			return false;
		// Two null names count as equal, and a null name never equals a set one; productId below
		// follows the same rule.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (price != other.price)
			return false;
		if (productId == null) {
			if (other.productId != null)
				return false;
		} else if (!productId.equals(other.productId))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + cash;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + price;
		result = prime * result
				+ ((productId == null) ? 0 : productId.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "BINPackagesIAP [id=" + id + ", price=" + price + ", name="
				+ name + ", cash=" + cash + ", productId=" + productId + "]";
	}
}
