package shop;

/**
 * Test data: an item with a price, used by Order.
 */
public class Item {
    public int price;

    public Item(int price) {
        this.price = price;
    }

    /**
     * With price 3, total(2) returns 6; Order relies on this.
     */
    public int total(int count) {
        return price * count;
    }
}
