/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid and
 * knows no catalogue, so it reports no price. Only a test's own call to setPaid or setPrice
 * changes that.
 */
package billing;

public class Store
{
	private static boolean paid;
	private static String price;

	/** Whether the item has been bought. */
	public static boolean isPurchased(String item)
	{
		return paid;
	}

	/** Buys the item; true when the store reports it paid. */
	public static boolean purchase(String item)
	{
		return paid;
	}

	/** The item's price as the store shows it, or null when it has none. */
	public static String getPrice(String item)
	{
		return price;
	}

	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static void setPrice(String itemPrice)
	{
		price = itemPrice;
	}
}
