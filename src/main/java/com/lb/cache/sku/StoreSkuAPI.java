package com.lb.cache.sku;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.query.Predicate;
import com.hazelcast.query.Predicates;
import com.lb.data.sku.AttributeDescription;
import com.lb.data.sku.Description;
import com.lb.data.sku.ItemAttribute;
import com.lb.data.sku.SKUInfoModel;
import com.lb.data.sku.SkuInfo;
import com.lb.service.Client;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API for storeLocation sku data cache.
 * All data is kept on server in separate maps.
 */
public class StoreSkuAPI implements Serializable {

  /**
   * Slf4j logger
   */
  static final Logger LOGGER = LoggerFactory
      .getLogger(StoreSkuAPI.class.getName());

  /**
   * Access to Server.
   */
  private HazelcastInstance client = null;

  /**
   * Constructor that obtains the hazelcast client for the sku cache.
   */
  public StoreSkuAPI() {
    this.client = Client.get("sku");
  }

  /**
   * Get SkuInfo based on the inventoryId.
   *
   * @param inventoryId composite key.
   * @return SkuInfo cached object.
   */
  public SkuInfo getSkuInfo(String inventoryId) {
    IMap<String, SkuInfo> skuInfoIMap = this.client.getMap("skuinfo");
    // Returns null when no entry exists for inventoryId.
    return skuInfoIMap.get(inventoryId);
  }

  /**
   * Get SkuInfo based on the inventoryIds.
   *
   * @param inventoryIds composite key set.
   * @return A map containing the requested entries.
   */
  public Map<String, SkuInfo> getSkuInfo(Set<String> inventoryIds) {
    IMap<String, SkuInfo> skuInfoIMap = this.client.getMap("skuinfo");
    // getAll leaves requested keys that are not cached out of the result map, so callers must not
    // assume every id is present.
    return skuInfoIMap.getAll(inventoryIds);
  }

  /**
   * Get SkuInfo based on a predicate.
   *
   * @param predicate used to filter data.
   * @return Set containing inventoryid
   */
  public Set<String> getSkuInfo(Predicate predicate) {
    IMap<String, SkuInfo> skuInfoIMap = this.client.getMap("skuinfo");
    // The predicate is evaluated against the skuinfo map, and only the matching keys are returned,
    // not the values.
    return skuInfoIMap.keySet(predicate);
  }

  /**
   * Get keys of legacy SkuInfo entries matching a predicate.
   *
   * @param predicate used to filter data.
   * @return Set containing inventoryid
   */
  public Set<String> getSkuInfoLegacy(Predicate predicate) {
    IMap<String, SkuInfo> skuInfoIMap = this.client.getMap("skuinfo-legacy");
    return skuInfoIMap.keySet(predicate);
  }
  
  /**
   * Get SkuInfo based on the inventoryIds from the legacy sku map.
   *
   * @param inventoryIds composite key set.
   * @return A map containing the requested entries.
   */
  public Map<String, SkuInfo> getSkuInfoLegacy(Set<String> inventoryIds) {
    IMap<String, SkuInfo> skuInfoIMap = this.client.getMap("skuinfo-legacy");
    return skuInfoIMap.getAll(inventoryIds);
  }

  /**
   * Get the lists of Attribute Descriptions based on classcodes
   *
   * @param classCode class code keys.
   * @return Map of class code to its list of Attribute Descriptions.
   */
  public Map<String, List<AttributeDescription>> getSkuAttributeDesc(Set<String> classCode) {
    IMap<String, List<AttributeDescription>> skuAttributeDesc = this.client.getMap("attributes-by-classcode");
    return skuAttributeDesc.getAll(classCode);
  }

  /**
   * Get the itemAttributes based on item Nbrs
   *
   * @param itemNbrs item numbers to look up.
   * @param displayIndicator required display indicator value.
   * @return Set of ItemAttributes.
   */
  public Set<ItemAttribute> getItemAttrbutes(Set<String> itemNbrs, boolean displayIndicator) {
    Predicate predicate = Predicates.equal("displayIndicator", displayIndicator);
    // Predicates.in takes an array of values, so the set is converted first. The two conditions
    // are joined with AND, so an entry must match both the display indicator and one of the item
    // numbers.
    predicate = Predicates.and(predicate, Predicates.in("itemNumber", itemNbrs.toArray(new String[itemNbrs.size()])));
    IMap<Integer, ItemAttribute> skuProductAttributeMap = this.client.getMap("attributes-by-item");
    Collection<ItemAttribute> collection = skuProductAttributeMap.values(predicate);
    // The values are copied into a new local HashSet, so changing the returned set does not touch
    // the cache.
    return new HashSet<>(collection);
  }

  /**
   * Get Item Nbrs based on attributeData.
   *
   * @param attributeData dropdown descriptions mapped to their required values.
   * @param displayIndicator required display indicator value.
   * @return Set of ItemNumbers.
   */
  public Set<String> getItemsByAttributes(Map<String, String> attributeData, boolean displayIndicator) {
    Predicate predicate = Predicates.equal("displayIndicator", displayIndicator);
    for (Map.Entry<String, String> entry : attributeData.entrySet()) {
      // Every added condition applies to the same ItemAttribute entry, so each entry must carry
      // this dropdownDesc and this dropdownValue. With an empty attributeData only the
      // displayIndicator filter is left, and every item number with that indicator is returned.
      predicate = Predicates.and(predicate, Predicates.equal("dropdownDesc", entry.getKey()));
      predicate = Predicates.and(predicate, Predicates.equal("dropdownValue", entry.getValue()));
    }
    IMap<Integer, ItemAttribute> skuProductAttributeMap = this.client.getMap("attributes-by-item");
    Collection<ItemAttribute> collection = skuProductAttributeMap.values(predicate);
    // Several attribute entries can share an item number, so collecting into a set returns each
    // item number once.
    return collection.parallelStream().map(x -> x.getItemNumber()).collect(Collectors.toSet());
  }

  /**
   * Get the distinct attribute names stored under the "attributes" key.
   *
   * @return List of attribute names.
   */
  public List<String> getDistinctAttributeNames() {
    IMap<String, List<String>> skuAttributeDesc = this.client.getMap("attributes");
    // The whole name list is kept under the single key "attributes" in the map of the same name.
    // Null if it has not been stored.
    return skuAttributeDesc.get("attributes");
  }

  /**
   * Get skuInfoModels based on InventoryIds
   *
   * @param inventoryids composite key set.
   * @return A map containing the requested entries.
   */
  public Map<String, SKUInfoModel> getSkuInfoModel(Set<String> inventoryids) {
    IMap<String, SKUInfoModel> iMap = this.client.getMap("skuinfomodel");
    return iMap.getAll(inventoryids);
  }

  /**
   * Store a map of SKUInfoModels.
   *
   * @param skuInfoModelMap models keyed by inventoryId.
   */
  public void storeSkuInfoModel(Map<String, SKUInfoModel> skuInfoModelMap) {
    IMap<String, SKUInfoModel> iMap = this.client.getMap("skuinfomodel");
    // Each entry is written with its own set call, in no fixed order. If one write fails, others
    // may already be stored, so a partial update is possible. set does not return the previous
    // value, unlike put.
    skuInfoModelMap.entrySet().parallelStream().forEach(entry -> iMap.set(entry.getKey(), entry.getValue()));
  }

  /**
   * Store a single SKUInfoModel.
   *
   * @param inventoryId composite key.
   * @param val model to store.
   */
  public void storeSkuInfoModel(String inventoryId, SKUInfoModel val) {
    this.client.getMap("skuinfomodel").set(inventoryId, val);
  }

  /**
   * Get the description based on the itemnbr
   *
   * @param itemNbr item number key.
   * @return Description object.
   */
  public Description getDescription(String itemNbr) {
    // The map is obtained untyped here, so the value is cast. A value of another type stored under
    // this key fails with ClassCastException.
    return (Description) this.client.getMap("item-descassoc").get(itemNbr);
  }

  /**
   * Store description by itemNbr key
   *
   * @param itemNbr item number key.
   * @param val description to store.
   */
  public void storeDescription(String itemNbr, Description val) {
    this.client.getMap("item-descassoc").set(itemNbr, val);
  }

  /**
   * Get the descriptions based on the itemnbr
   *
   * @param itemNbrs item number keys.
   * @return Map of itemNbr and Description objects.
   */
  public Map<String, Description> getDescription(Set<String> itemNbrs) {
    IMap<String, Description> iMap = this.client.getMap("item-descassoc");
    return iMap.getAll(itemNbrs);
  }

  /**
   * Store description by itemNbr key
   *
   * @param descriptionMap descriptions keyed by itemNbr.
   */
  public void storeDescription(Map<String, Description> descriptionMap) {
    IMap<String, Description> iMap = this.client.getMap("item-descassoc");
    // Same parallel per-entry writes as storeSkuInfoModel: no order, and a failure can leave some
    // descriptions written.
    descriptionMap.entrySet().parallelStream().forEach(entry -> iMap.set(entry.getKey(), entry.getValue()));
  }

  /**
   * Get the condenseditemnbr list based on the itemNbr.
   *
   * @param itemNbr item number key.
   * @return List of itemnumbers
   */
  public List<String> getItemAssoc(String itemNbr) {
    // Unchecked cast. The map is expected to hold lists of item numbers.
    return (List<String>) this.client.getMap("item-assoc").get(itemNbr);
  }

  /**
   * Store the condensed itemnumber data on the item nbr key.
   *
   * @param itemNbr item number key.
   * @param val list of item numbers to store.
   */
  public void storeItemAssoc(String itemNbr, List<String> val) {
    this.client.getMap("item-assoc").set(itemNbr, val);
  }
  
  /**
   * Store the condenseditem nbr list data on the item nbr key.
   *
   * @param map item number lists keyed by itemNbr.
   */
  public void storeItemAssoc(Map<String,List<String>> map) {
    IMap<String,List<String>> iMap = this.client.getMap("item-assoc");
    // Same parallel per-entry writes: no order, and a failure can leave some lists written.
    map.entrySet().parallelStream().forEach((entry) -> {
      iMap.set(entry.getKey(), entry.getValue());
    });
  }

  /**
   * Get the list of condensed item nbrs based on itemNbrs keys
   *
   * @param itemNbrs keys.
   * @return Map of itemNbr to its list of item numbers.
   */
  public Map<String, List<String>> getItemAssoc(Set<String> itemNbrs) {
    IMap<String, List<String>> iMap = this.client.getMap("item-assoc");
    return iMap.getAll(itemNbrs);
  }

  /**
   * Get the image name associated with an item number
   *
   * @param itemNbr item number key.
   * @return String
   */
  public String getItemImgAssoc(String itemNbr) {
    return (String) this.client.getMap("item-imgassoc").get(itemNbr);
  }

  /**
   * store item image association based on itemNbr
   *
   * @param itemNbr item number key.
   * @param val image name to store.
   */
  public void storeItemImgAssoc(String itemNbr, String val) {
    this.client.getMap("item-imgassoc").set(itemNbr, val);
  }

  /**
   * store item image association based on itemNbr
   *
   * @param imageMap image names keyed by itemNbr.
   */
  public void storeItemImgAssoc(Map<String,String> imageMap) {
    IMap<String, String> iMap = this.client.getMap("item-imgassoc");
    // Same parallel per-entry writes: no order, and a failure can leave some image names written.
    imageMap.entrySet().parallelStream().forEach(entry -> iMap.set(entry.getKey(),entry.getValue()));
  }

  /**
   * Get item img association based on itemNumbers
   *
   * @param itemNumbers item number keys.
   * @return Map of item number to image name.
   */
  public Map<String, String> getItemImgAssoc(Set<String> itemNumbers) {
    IMap<String, String> iMap = this.client.getMap("item-imgassoc");
    return iMap.getAll(itemNumbers);
  }

  /**
   * Clear item image association.
   */
  public void clearItemImageAssoc() {
    // Clears the map for every client sharing this cache, not only this instance.
    this.client.getMap("item-imgassoc").clear();
  }


  /**
   * Clear SKU Info Model cache.
   */
  public void clearSkuInfoModel() {
    // Clears the map for every client sharing this cache, not only this instance.
    this.client.getMap("skuinfomodel").clear();
  }

}
