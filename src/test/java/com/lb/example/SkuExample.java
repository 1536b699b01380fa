/*
 * Connects as the client named "sku", writes three skus with their per-item key lists and two
 * attributes, and then queries through both APIs, which reach the same cluster. closeConnection
 * comes last because it shuts down the shared "sku" client.
 */
package com.lb.example;

import com.hazelcast.core.HazelcastInstance;
import com.lb.cache.sku.SkuAPI;
import com.lb.cache.sku.SkuAPIImpl;
import com.lb.cache.sku.StoreSkuAPI;
import com.lb.data.sku.ItemAttribute;
import com.lb.data.sku.Sku;
import com.lb.data.sku.SkuPrice;
import com.lb.service.Client;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Example, not shipped in the jar: against a running cache member it plays the loader's part for
 * two items, then calls a few look-ups and prints what they return.
 */
public class SkuExample {

  /**
   * Fills the maps, runs the look-ups and closes the connection.
   *
   * @param args not used.
   */
  public static void main(String[] args) {
    HazelcastInstance cache = Client.get("sku");
    // Each row holds catalog, item, color, size, price text and on-hand count. Giving the price as
    // text keeps two decimal places in the BigDecimal, for example 20.00.
    String[][] skus = {{"A", "100", "RED", "M", "20.00", "7"}, {"A", "100", "BLUE", "L", "20.00", "3"},
        {"A", "200", "RED", "S", "35.50", "4"}};
    for (String[] s : skus) {
      String key = String.join("|", s[0], s[1], s[2], s[3]);
      // IMap.set stores the value without returning the previous one.
      cache.getMap("sku").set(key, new Sku(s[0], s[1], s[2], s[3], new BigDecimal(s[4]), new BigDecimal(s[4]), "R", Integer.parseInt(s[5])));
    }
    // Without these lists, the item-based look-ups below would find no skus.
    cache.getMap("sku-by-ctlgcdeitemnbr").set("A|100", Arrays.asList("A|100|RED|M", "A|100|BLUE|L"));
    cache.getMap("sku-by-ctlgcdeitemnbr").set("A|200", Arrays.asList("A|200|RED|S"));
    cache.getMap("attributes-by-item").set(1, new ItemAttribute("100", "Material", "Cotton", true));
    cache.getMap("attributes-by-item").set(2, new ItemAttribute("200", "Material", "Wool", true));

    SkuAPI skuAPI = new SkuAPIImpl();
    StoreSkuAPI storeSkuAPI = new StoreSkuAPI();
    Set<String> catalogs = Collections.singleton("A");
    Set<String> items = new TreeSet<>(Arrays.asList("100", "200"));
    // This sku was written above. A missing key would give null, and the next line would then
    // throw.
    Sku sku = skuAPI.getSku("A", "100", "BLUE", "L");
    System.out.println("sku A|100|BLUE|L: " + sku.getColorCde() + " " + sku.getSizeCde() + ", on hand " + sku.getOnHandQty());
    // Counts the red skus of items 100 and 200 in catalog A: 2.
    System.out.println("red skus: " + skuAPI.getSkus(catalogs, items, Collections.singleton("RED"), null).size());
    for (SkuPrice price : skuAPI.getSkusPrice(catalogs, items)) {
      System.out.println("price " + price.getCtlgCde() + "|" + price.getItemNbr() + ": " + price.getLowPriceAmt());
    }
    // Null filters count every sku of both items: 7 + 3 + 4 = 14.
    System.out.println("units on hand: " + skuAPI.getTotalAvailableUnits(catalogs, items, null, null));
    // Only item 100 has a displayed Material=Cotton, so it is the only item printed.
    System.out.println("items of cotton: " + storeSkuAPI.getItemsByAttributes(Collections.singletonMap("Material", "Cotton"), true));
    skuAPI.closeConnection();
  }
}
