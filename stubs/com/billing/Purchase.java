// Stand-in for the Play billing helper: there is no billing service here, a purchase
// holds only the product id bought.
package com.billing;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
