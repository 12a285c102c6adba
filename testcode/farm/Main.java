/*
 * Feeds a cow and a hen, then prints their eat results, descriptions and legs.
 */
package farm;

public class Main {
    public static void main(String[] args) {
        Cow cow = new Cow();
        Hen hen = new Hen();
        System.out.println(cow.eat("hay") + hen.eat("corn") + cow.eat("oats"));
        System.out.println(cow.describe(1) + hen.describe(2) + cow.legs + hen.legs);
    }
}
