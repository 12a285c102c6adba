package shop;

/**
 * Test data: an order that calls Item.total and reads Item.price.
 */
public class Order {
    private Item item = new Item(3);

    public int cost() {
        // With price 3, total(2) is 6 and total(1) is 3, so cost returns 9.
        return item.total(2) + item.total(1);
    }

    public int unitPrice() {
        return item.price;
    }
}
