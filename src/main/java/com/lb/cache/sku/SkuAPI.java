/*
 * Declares read-only lookups over a cache of sku data: single skus and sku sets chosen by catalog,
 * item, color and size codes, prices per item, class codes and their Fluff records, sku-disc
 * values, deals, legacy root mappings and item hierarchy. Methods that take sets combine their
 * arguments into many keys, and closeConnection ends use of the underlying connection.
 */
package com.lb.cache.sku;

import com.lb.data.deals.Deals;
import com.lb.data.sku.Fluff;
import com.lb.data.sku.ItemHeirarchy;
import com.lb.data.sku.Sku;
import com.lb.data.sku.SkuPrice;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SkuAPI extends Serializable {

    /**
     * Keys here and elsewhere join codes with a pipe, as in ctlgCde|itemNbr|colorCde|sizeCde; in
     * the shown implementation an absent sku yields null.
     */
    Sku getSku(String ctlgCde, String itemNbr, String colorCde, String sizeCde);

    Set<Sku> getAllSkusByCatalog(Set<String> ctlgCdes);

    Set<Sku> getSkus(Set<String> skuKeySet);

    Set<Sku> getSkuByCtlgCdeItemNbr(String ctlgCde, String itemNbr);

    SkuPrice getSkuPrice(String ctlgCde, String itemNbr);

    /**
     * In the shown implementation every catalog is paired with every item, and a null or empty
     * color or size set means no filtering on that code.
     */
    Set<Sku> getSkus(Set<String> ctlgCde, Set<String> itemNbr, Set<String> colorCde, Set<String> sizeCde);

    Set<Sku> getSkusByCtlgCdeItemNbr(Set<String> ctlgCde, Set<String> itemNbr);

    Set<SkuPrice> getSkusPrice(Set<String> ctlgCde, Set<String> itemNbr);

    Map<String, SkuPrice> getSkusPriceMap(Set<String> ctlgCde, Set<String> itemNbr);

    Set<Integer> getClassCodes(Set<String> ctlgCdes, Set<String> itemNbrs);

    Map<Integer, Fluff> getFluff(Set<Integer> classCodes);

    Fluff getFluff(Integer classCode);

    Map<String, String> getSkuDisc(Set<String> keys);

    Map<String, String> getSkuDisc(String ctlgCde, Set<String> itemNbr, Set<String> colors, Set<String> sizes);

    int getAvailableColorCount(String ctlgCde, Set<String> itemNbr, Set<String> colors, Set<String> sizes);

    Set<String> getAvailableColors(String ctlgCde, Set<String> itemNbr, Set<String> colors, Set<String> sizes);

    Map<String, Deals> getDeals(Set<String> keys);

    Map<String, Deals> getDeals(String ctlgCde, Set<String> itemNbr);

    Deals getDeal(String ctlgCde, String itemNbr);

    List<String> getSellingItemNbrsByLegacyRoot(String rootNbr);

    String getRootByLegacySellingItemNbr(String itemNbr);

    ItemHeirarchy getItemHeirarchy(String itemNbr);

    Map<String, ItemHeirarchy> getAllItemHeirarchy(Set<String> itemNbrs);

    Set<String> getItemHeirarchySellingNbrs(Set<String> itemNbrs);

    void closeConnection();

    Integer getTotalAvailableUnits(Set<String> ctlgCde, Set<String> itemNbr, Set<String> colors, Set<String> sizes);

}
