/*
 * Tests SkuAPIImpl against the in-JVM member from CacheTestBase: each test seeds maps through
 * member, calls the API, and compares the results, mostly as sets of sku keys so that order and
 * duplicates do not matter. JUnit runs the base's clearMaps before load, so every test starts with
 * the same five skus and three item lists. Later tests add their own entries to other maps before
 * they call the API.
 */
package com.lb.cache.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lb.data.deals.Deals;
import com.lb.data.sku.Fluff;
import com.lb.data.sku.ItemHeirarchy;
import com.lb.data.sku.Sku;
import com.lb.data.sku.SkuPrice;
import com.lb.service.CacheTestBase;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class SkuAPIImplTest extends CacheTestBase {

  private SkuAPI api;

  /** Three skus of item A|100 (the first priced 10, the others 11), one of A|200 and one of B|100. */
  @Before
  public void load() {
    // Keys read catalog|item|color|size. The on-hand counts are distinct powers of two, so any
    // total shows which skus were counted; for example, 1 + 2 = 3 means the two red skus of A|100.
    putSku("A|100|RED|M", 10, 1);
    putSku("A|100|RED|L", 11, 2);
    putSku("A|100|BLUE|M", 11, 4);
    putSku("A|200|RED|M", 25, 8);
    putSku("B|100|GREEN|S", 12, 16);
    // Each catalog|item pair maps to the keys of its skus. For A|100 the first key listed is
    // RED|M, priced 10, and the price test relies on that order.
    member.getMap("sku-by-ctlgcdeitemnbr").put("A|100", Arrays.asList("A|100|RED|M", "A|100|RED|L", "A|100|BLUE|M"));
    member.getMap("sku-by-ctlgcdeitemnbr").put("A|200", Arrays.asList("A|200|RED|M"));
    member.getMap("sku-by-ctlgcdeitemnbr").put("B|100", Arrays.asList("B|100|GREEN|S"));
    // Created only after the maps are loaded, for each test.
    api = new SkuAPIImpl();
  }

  /**
   * split takes a regex, so the pipe is escaped. The same amount is used as both price and sale
   * price, and the price type is always "R".
   */
  private static void putSku(String key, int price, int onHand) {
    String[] codes = key.split("\\|");
    BigDecimal amount = BigDecimal.valueOf(price);
    member.getMap("sku").put(key, new Sku(codes[0], codes[1], codes[2], codes[3], amount, amount, "R", onHand));
  }

  /**
   * Rebuilds each sku's map key, so that results can be compared with the keys that were stored.
   */
  private static Set<String> keys(Collection<Sku> skus) {
    return skus.stream().map(s -> s.getCtlgCde() + "|" + s.getItemNbr() + "|" + s.getColorCde() + "|" + s.getSizeCde())
        .collect(Collectors.toCollection(TreeSet::new));
  }

  @Test
  public void getSku() {
    // BLUE|M was loaded with 4 on hand; BLUE|L was never stored, so the lookup must give null.
    assertEquals(4, api.getSku("A", "100", "BLUE", "M").getOnHandQty());
    assertNull(api.getSku("A", "100", "BLUE", "L"));
  }

  @Test
  public void getAllSkusByCatalog() {
    assertEquals(set("B|100|GREEN|S"), keys(api.getAllSkusByCatalog(set("B"))));
  }

  @Test
  public void getSkusByKeysLeavesOutUnknownKeys() {
    // An unknown key is left out of the result instead of showing up as a null entry.
    assertEquals(set("A|200|RED|M"), keys(api.getSkus(set("A|200|RED|M", "A|200|RED|L"))));
  }

  @Test
  public void getSkuByCtlgCdeItemNbr() {
    assertEquals(set("A|100|RED|M", "A|100|RED|L", "A|100|BLUE|M"), keys(api.getSkuByCtlgCdeItemNbr("A", "100")));
    // B|200 has no key list, and the expected result is an empty collection, not null; keys()
    // would throw on null.
    assertEquals(set(), keys(api.getSkuByCtlgCdeItemNbr("B", "200")));
  }

  @Test
  public void getSkusPairsEveryCatalogWithEveryItemAndFiltersColorAndSize() {
    // Each catalog is paired with each item, so A|100 and B|100 are asked for and A|200 is not.
    assertEquals(set("A|100|RED|M", "A|100|RED|L", "A|100|BLUE|M", "B|100|GREEN|S"),
        keys(api.getSkusByCtlgCdeItemNbr(set("A", "B"), set("100"))));
    // An empty color set and a null size set both act as no filter, as the four expected skus
    // show.
    assertEquals(set("A|100|RED|M", "A|100|RED|L", "A|100|BLUE|M", "A|200|RED|M"),
        keys(api.getSkus(set("A"), set("100", "200"), set(), null)));
    // The RED filter drops A|100|BLUE|M.
    assertEquals(set("A|100|RED|M", "A|100|RED|L", "A|200|RED|M"), keys(api.getSkus(set("A"), set("100", "200"), set("RED"), null)));
    assertEquals(set("A|100|RED|M", "A|100|BLUE|M", "A|200|RED|M"), keys(api.getSkus(set("A"), set("100", "200"), null, set("M"))));
    // With both filters, only RED in size M is left from each item.
    assertEquals(set("A|100|RED|M", "A|200|RED|M"), keys(api.getSkus(set("A"), set("100", "200"), set("RED"), set("M"))));
  }

  @Test
  public void pricesComeFromTheFirstSkuOfEachItem() {
    SkuPrice price = api.getSkuPrice("A", "100");
    // All four amounts are 10, the price of the first listed sku, even though the other two A|100
    // skus cost 11.
    assertEquals("A|100|10|10|10|10|R", price.getCtlgCde() + "|" + price.getItemNbr() + "|" + price.getLowPriceAmt() + "|"
        + price.getLowSalePriceAmt() + "|" + price.getHighPriceAmt() + "|" + price.getHighSalePriceAmt() + "|" + price.getPriceTypeInd());
    // An item with no key list gives null.
    assertNull(api.getSkuPrice("A", "999"));
    Set<SkuPrice> prices = api.getSkusPrice(set("A", "B"), set("100", "200"));
    // The expected string fixes the iteration order: catalog first, then item, which is the order
    // SkuPrice.compareTo defines.
    assertEquals("A|100=10 A|200=25 B|100=12",
        prices.stream().map(p -> p.getCtlgCde() + "|" + p.getItemNbr() + "=" + p.getLowPriceAmt()).collect(Collectors.joining(" ")));
    // The map is keyed by item number alone; here both items belong to catalog A.
    Map<String, SkuPrice> byItem = api.getSkusPriceMap(set("A"), set("100", "200"));
    assertEquals(set("100", "200"), byItem.keySet());
    assertEquals(BigDecimal.valueOf(25), byItem.get("200").getHighPriceAmt());
  }

  @Test
  public void getClassCodesCollapsesDuplicates() {
    member.getMap("classcode").put("A|100", 5);
    member.getMap("classcode").put("A|200", 5);
    member.getMap("classcode").put("B|100", 7);
    // Both A items hold class code 5, so they collapse into one entry. Item 300 has no entry, and
    // B|100 is not asked for.
    assertEquals(new TreeSet<>(Arrays.asList(5)), api.getClassCodes(set("A"), set("100", "200", "300")));
  }

  @Test
  public void getFluff() {
    // Fluff is keyed by an Integer class code.
    member.getMap("fluff").put(5, new Fluff());
    assertNotNull(api.getFluff(5));
    assertNull(api.getFluff(6));
    assertEquals(new TreeSet<>(Arrays.asList(5)), api.getFluff(new TreeSet<>(Arrays.asList(5, 6))).keySet());
  }

  @Test
  public void getSkuDiscBuildsTheKeyOfTheFiltersUsed() {
    // The sku-disc keys leave the color or size part empty when that filter is not given; for
    // example, "A|100|RED|" has no size and "A|100||" has neither.
    for (String key : set("A|100|RED|M", "A|100|RED|L", "A|100|RED|", "A|100||M", "A|100||")) {
      member.getMap("sku-disc").put(key, "disc " + key);
    }
    // The key-set form returns only the keys that are stored.
    assertEquals("disc A|100|RED|L", api.getSkuDisc(set("A|100|RED|L", "A|100|BLUE|L")).get("A|100|RED|L"));
    // There is one key for each color and size pair that was found: RED|M and RED|L.
    assertEquals(set("A|100|RED|M", "A|100|RED|L"), api.getSkuDisc("A", set("100"), set("RED"), set("M", "L")).keySet());
    // A null size set leads to the key with an empty size part, "A|100|RED|".
    assertEquals(set("A|100|RED|"), api.getSkuDisc("A", set("100"), set("RED"), null).keySet());
    assertEquals(set("A|100||M"), api.getSkuDisc("A", set("100"), null, set("M")).keySet());
    // Empty sets are treated like null, so both parts are empty: "A|100||".
    assertEquals(set("A|100||"), api.getSkuDisc("A", set("100"), set(), set()).keySet());
    // When nothing is found the result is null, while getAvailableColors gives an empty set in the
    // same case.
    assertNull(api.getSkuDisc("A", set("100"), set("GREEN"), null));
  }

  @Test
  public void availableColorsAreThoseWithAnEmptyDiscValue() {
    // An empty disc value marks a sku as available, and "DISC" marks one as not.
    member.getMap("sku-disc").put("A|100|RED|M", "");
    member.getMap("sku-disc").put("A|100|RED|L", "");
    member.getMap("sku-disc").put("A|100|BLUE|M", "DISC");
    // RED's keys have empty values; BLUE|M does not, and BLUE|L is absent.
    assertEquals(set("RED"), api.getAvailableColors("A", set("100"), set("RED", "BLUE"), set("M", "L")));
    assertEquals(1, api.getAvailableColorCount("A", set("100"), set("RED", "BLUE"), set("M", "L")));
    // A color with no keys gives an empty set, not null.
    assertEquals(set(), api.getAvailableColors("A", set("100"), set("GREEN"), null));
  }

  @Test
  public void deals() {
    member.getMap("deals").put("A|100", new Deals());
    assertEquals(set("A|100"), api.getDeals(set("A|100", "A|200")).keySet());
    // The catalog-plus-items form finds the same catalog|item key as the key-set form.
    assertEquals(set("A|100"), api.getDeals("A", set("100", "200")).keySet());
    assertNotNull(api.getDeal("A", "100"));
    assertNull(api.getDeal("A", "200"));
  }

  @Test
  public void legacyItems() {
    // One map lists the selling items of a root; the other maps each item to its root.
    member.getMap("legacy-items-byroot").put("R1", Arrays.asList("100", "200"));
    member.getMap("legacy-items-byitemnbr").put("200", "R1");
    assertEquals(Arrays.asList("100", "200"), api.getSellingItemNbrsByLegacyRoot("R1"));
    assertEquals("R1", api.getRootByLegacySellingItemNbr("200"));
  }

  @Test
  public void itemHeirarchyAndSellingNbrsByItemOrRoot() {
    // Items 100 and 200 share root R1, and 300 has root R3.
    member.getMap("itemheirarchy").put("100", new ItemHeirarchy("100", "R1"));
    member.getMap("itemheirarchy").put("200", new ItemHeirarchy("200", "R1"));
    member.getMap("itemheirarchy").put("300", new ItemHeirarchy("300", "R3"));
    assertEquals("R1", api.getItemHeirarchy("200").getRootItem());
    assertEquals(set("100", "300"), api.getAllItemHeirarchy(set("100", "300", "400")).keySet());
    // R1 yields 100 and 200 through their root. The argument "300" matches an item number directly
    // and yields 300 itself.
    assertEquals(set("100", "200", "300"), api.getItemHeirarchySellingNbrs(set("R1", "300")));
  }

  @Test
  public void getTotalAvailableUnitsOfTheFilteredSkus() {
    // Sums the on-hand counts of the RED skus of A|100, 1 + 2 = 3; BLUE|M's 4 is left out, and the
    // null sizes apply no size filter.
    assertEquals(Integer.valueOf(3), api.getTotalAvailableUnits(set("A"), set("100"), set("RED"), null));
  }
}
