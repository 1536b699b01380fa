/*
 * Tests StoreSkuAPI against the test member. Reads are checked after seeding maps through member;
 * store methods are checked by reading back through the API, and clear methods by the member-side
 * map size. Getters that take a set of keys are expected to return a map of only the keys found,
 * so an absent key such as "400" never appears.
 */
package com.lb.cache.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.hazelcast.query.Predicates;
import com.lb.data.sku.AttributeDescription;
import com.lb.data.sku.Description;
import com.lb.data.sku.ItemAttribute;
import com.lb.data.sku.SKUInfoModel;
import com.lb.data.sku.SkuInfo;
import com.lb.service.CacheTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class StoreSkuAPITest extends CacheTestBase {

  private StoreSkuAPI api;

  @Before
  public void load() {
    api = new StoreSkuAPI();
  }

  /**
   * Builds a two-entry map that serves both as input to the bulk store methods and as an expected
   * result.
   */
  private static <V> Map<String, V> map(String key1, V value1, String key2, V value2) {
    Map<String, V> map = new HashMap<>();
    map.put(key1, value1);
    map.put(key2, value2);
    return map;
  }

  /**
   * Entries are keyed by an int id. Item 100 has a displayed Color=Red and a hidden Material=Wool,
   * and item 300 shares the displayed Color=Red.
   */
  private void putAttributes() {
    member.getMap("attributes-by-item").put(1, new ItemAttribute("100", "Color", "Red", true));
    member.getMap("attributes-by-item").put(2, new ItemAttribute("100", "Material", "Wool", false));
    member.getMap("attributes-by-item").put(3, new ItemAttribute("200", "Color", "Blue", true));
    member.getMap("attributes-by-item").put(4, new ItemAttribute("300", "Color", "Red", true));
  }

  @Test
  public void skuInfoByIdIdsAndPredicateAlsoLegacy() {
    member.getMap("skuinfo").put("I1", new SkuInfo());
    member.getMap("skuinfo").put("I2", new SkuInfo());
    member.getMap("skuinfo-legacy").put("L1", new SkuInfo());
    assertNotNull(api.getSkuInfo("I1"));
    // Legacy entries live in their own map, so the plain getter does not find L1.
    assertNull(api.getSkuInfo("L1"));
    assertEquals(set("I2"), api.getSkuInfo(set("I2", "I3")).keySet());
    // The predicate form returns matching keys; "__key" is the Hazelcast query attribute for an
    // entry's key.
    assertEquals(set("I1"), api.getSkuInfo(Predicates.equal("__key", "I1")));
    // The LIKE pattern L% matches keys that begin with L, so only the legacy map's L1 is found.
    assertEquals(set("L1"), api.getSkuInfoLegacy(Predicates.like("__key", "L%")));
    assertEquals(set("L1"), api.getSkuInfoLegacy(set("L1", "I1")).keySet());
  }

  @Test
  public void getSkuAttributeDesc() {
    // Class codes are String keys here, whereas fluff uses Integer keys.
    member.getMap("attributes-by-classcode").put("5", Arrays.asList(new AttributeDescription(), new AttributeDescription()));
    Map<String, List<AttributeDescription>> byClassCode = api.getSkuAttributeDesc(set("5", "6"));
    assertEquals(set("5"), byClassCode.keySet());
    assertEquals(2, byClassCode.get("5").size());
  }

  @Test
  public void getItemAttrbutesMatchesItemAndDisplayIndicator() {
    putAttributes();
    // Material=Wool is hidden and so left out. Item 300 is displayed but was not asked for.
    assertEquals(set("100:Red", "200:Blue"), api.getItemAttrbutes(set("100", "200"), true).stream()
        .map(a -> a.getItemNumber() + ":" + a.getDropdownValue()).collect(Collectors.toCollection(TreeSet::new)));
  }

  @Test
  public void getItemsByAttributesMatchesEveryPairOnOneEntry() {
    putAttributes();
    // Items 100 and 300 both have a displayed Color=Red entry.
    assertEquals(set("100", "300"), api.getItemsByAttributes(Collections.singletonMap("Color", "Red"), true));
    // "Wool" is a Material value, never a Color value, and each pair must match a single entry, so
    // no item is found.
    assertEquals(set(), api.getItemsByAttributes(Collections.singletonMap("Color", "Wool"), false));
    // Empty criteria match each item that has a displayed attribute, here all three.
    assertEquals(set("100", "200", "300"), api.getItemsByAttributes(Collections.emptyMap(), true));
  }

  @Test
  public void getDistinctAttributeNames() {
    // The names are one list under the key "attributes"; before that list is stored, the getter
    // gives null.
    assertNull(api.getDistinctAttributeNames());
    member.getMap("attributes").put("attributes", Arrays.asList("Color", "Material"));
    assertEquals(Arrays.asList("Color", "Material"), api.getDistinctAttributeNames());
  }

  @Test
  public void skuInfoModelsStoreGetClear() {
    api.storeSkuInfoModel("I1", new SKUInfoModel());
    api.storeSkuInfoModel(map("I2", new SKUInfoModel(), "I3", new SKUInfoModel()));
    // I4 was never stored, so it is left out.
    assertEquals(set("I1", "I2", "I3"), api.getSkuInfoModel(set("I1", "I2", "I3", "I4")).keySet());
    api.clearSkuInfoModel();
    // Checked on the member's map, since the clear goes through the API's client.
    assertEquals(0, member.getMap("skuinfomodel").size());
  }

  @Test
  public void descriptionsStoreGet() {
    api.storeDescription("100", new Description());
    api.storeDescription(map("200", new Description(), "300", new Description()));
    // Item 300 came from the bulk store.
    assertNotNull(api.getDescription("300"));
    assertEquals(set("100", "200"), api.getDescription(set("100", "200", "400")).keySet());
  }

  @Test
  public void itemAssocStoreGet() {
    api.storeItemAssoc("100", Arrays.asList("101", "102"));
    api.storeItemAssoc(map("200", Arrays.asList("201"), "300", Arrays.asList("301")));
    assertEquals(Arrays.asList("101", "102"), api.getItemAssoc("100"));
    // Map equality requires that absent item 400 is left out entirely.
    assertEquals(map("200", Arrays.asList("201"), "300", Arrays.asList("301")), api.getItemAssoc(set("200", "300", "400")));
  }

  @Test
  public void itemImgAssocStoreGetClear() {
    api.storeItemImgAssoc("100", "img100.jpg");
    api.storeItemImgAssoc(map("200", "img200.jpg", "300", "img300.jpg"));
    assertEquals("img100.jpg", api.getItemImgAssoc("100"));
    assertEquals(map("200", "img200.jpg", "300", "img300.jpg"), api.getItemImgAssoc(set("200", "300", "400")));
    api.clearItemImageAssoc();
    // clearItemImageAssoc empties the "item-imgassoc" map.
    assertEquals(0, member.getMap("item-imgassoc").size());
  }
}
