/*
 * Serves sku lookups from a Hazelcast cluster reached through one client instance held in a field.
 * Most queries take two steps: catalog and item codes are crossed into ctlgCde|itemNbr keys, the
 * sku-by-ctlgcdeitemnbr map turns each key into its list of sku keys, and the sku map returns the
 * Sku objects for those keys. The price, sku-disc, color and unit queries build on that path.
 * Class codes, fluff, deals, legacy and hierarchy maps are read directly by key or by predicate.
 * closeConnection shuts the shared instance down, so it must be the last call.
 */
package com.lb.cache.sku;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.query.EntryObject;
import com.hazelcast.query.Predicate;
import com.hazelcast.query.PredicateBuilder;
import com.lb.data.deals.Deals;
import com.lb.data.sku.Fluff;
import com.lb.data.sku.ItemHeirarchy;
import com.lb.data.sku.Sku;
import com.lb.data.sku.SkuPrice;
import com.lb.service.Client;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkuAPIImpl implements SkuAPI, Serializable {

    static final Logger LOGGER = LoggerFactory.getLogger(SkuAPIImpl.class.getName());
    /**
     * Set once at construction and shared by every method; each call fetches its IMap by name from
     * this instance.
     */
    private HazelcastInstance client = Client.get("sku");

    @Override
    public Set<Sku> getAllSkusByCatalog(Set<String> ctlgCdes) {
        LOGGER.debug("getSku called {}", ctlgCdes);
        // in() takes Comparable varargs, so the set is copied into a Comparable array;
        // values(predicate) filters the whole sku map by attribute instead of looking up keys.
        EntryObject e = new PredicateBuilder().getEntryObject();
        Predicate predicate = e.get("ctlgCde").in(ctlgCdes.toArray(new Comparable[ctlgCdes.size()]));
        IMap<String, Sku> skuIMap = client.getMap("sku");
        return new HashSet<>(skuIMap.values(predicate));
    }

    @Override
    public Sku getSku(String ctlgCde, String itemNbr, String colorCde, String sizeCde) {
        LOGGER.debug("getSku called {},{},{},{}", ctlgCde, itemNbr, colorCde, sizeCde);
        // For example the codes C1, 123, RED and M give the key C1|123|RED|M; IMap.get returns
        // null when no sku has that key.
        return client.<String, Sku>getMap("sku").get(ctlgCde + "|" + itemNbr + "|" + colorCde + "|" + sizeCde);
    }

    @Override
    public Set<Sku> getSkuByCtlgCdeItemNbr(String ctlgCde, String itemNbr) {
        LOGGER.debug("getSkuByCtlgCdeItemNbr called {},{}", ctlgCde, itemNbr);
        Set<Sku> rtnSet = new HashSet<>();
        IMap<String, List<String>> iMap = client.<String, List<String>>getMap("sku-by-ctlgcdeitemnbr");
        // sku-by-ctlgcdeitemnbr maps ctlgCde|itemNbr to the keys of that item's skus in the sku
        // map.
        List<String> skuKeys = iMap.get(ctlgCde + "|" + itemNbr);
        // An unknown item leaves rtnSet empty, so this method returns an empty set rather than
        // null.
        if (skuKeys != null) {
            IMap<String, Sku> skuIMap = client.getMap("sku");
            // getAll leaves out keys that have no entry in the sku map, so the set holds only the
            // skus that were found.
            rtnSet = new HashSet<Sku>(skuIMap.getAll(new HashSet<String>(skuKeys)).values());
        }

        return rtnSet;
    }

    @Override
    public Set<Sku> getSkusByCtlgCdeItemNbr(Set<String> ctlgCde, Set<String> itemNbr) {
        LOGGER.debug("getSkusByCtlgCdeItemNbr called {},{}", ctlgCde, itemNbr);
        // Passing null for colors and sizes makes getSkus skip both filters.
        return getSkus(ctlgCde, itemNbr, null, null);
    }

    @Override
    public SkuPrice getSkuPrice(String ctlgCde, String itemNbr) {
        LOGGER.debug("getSkuPrice called {},{}", ctlgCde, itemNbr);
        List<String> skuKeys = client.<String, List<String>>getMap("sku-by-ctlgcdeitemnbr").get(ctlgCde + "|" + itemNbr);
        // An unknown item gives null, as an unknown sku does in getSku.
        if (skuKeys == null) {
            return null;
        }
        // the price is taken from the first sku of the item
        Sku sku = client.<String, Sku>getMap("sku").get(skuKeys.iterator().next());
        // The same price and sale price amounts fill both pairs of amount arguments.
        return new SkuPrice(sku.getCtlgCde(), sku.getItemNbr(), sku.getPriceAmt(), sku.getSalePriceAmt(), sku.getPriceAmt(), sku.getSalePriceAmt(), sku.getPriceTypeInd());
    }

    @Override
    public Set<Sku> getSkus(Set<String> skuKeySet) {
        LOGGER.debug("getSkus called {}", skuKeySet);
        LOGGER.debug("query skus : " + skuKeySet.size());
        IMap<String, Sku> skuIMap = client.getMap("sku");
        // Keys with no entry are missing from getAll's result, so the set can be smaller than
        // skuKeySet.
        Set<Sku> rtnSet = new HashSet<Sku>(skuIMap.getAll(skuKeySet).values());

        return rtnSet;
    }

    @Override
    public Set<Sku> getSkus(Set<String> ctlgCde, Set<String> itemNbr, Set<String> colorCde, Set<String> sizeCde) {
        LOGGER.debug("getSkus called {},{},{},{}", ctlgCde, itemNbr, colorCde, sizeCde);

        // Concurrent sets are used because the parallel streams below add to them from several
        // threads at once.
        Set<String> skuKeySet = new ConcurrentSkipListSet<String>();
        final Set<String> keySet = new ConcurrentSkipListSet<String>();

        // Every catalog is paired with every item: {A,B} and {1,2} give A|1, A|2, B|1 and B|2, and
        // pairs that name no item are simply absent from getAll below.
        ctlgCde.parallelStream().forEach(cc -> {
            itemNbr.parallelStream().forEach(iNbr -> {
                keySet.add(cc + "|" + iNbr);
            });
        });

        IMap<String, List<String>> iMap = client.<String, List<String>>getMap("sku-by-ctlgcdeitemnbr");
        // A null or empty set turns its filter off; with both filters off, every sku key of each
        // found item is kept.
        boolean filterByColor = (colorCde != null && !colorCde.isEmpty());
        boolean filterBySize = (sizeCde != null && !sizeCde.isEmpty());
        iMap.getAll(keySet).entrySet().parallelStream().forEach(entry -> {
            if (!(filterByColor || filterBySize)) {
                skuKeySet.addAll(entry.getValue());
            } else {
                LOGGER.debug("stringSet : " + entry.getValue());
                // sku keys are ctlgCde|itemNbr|colorCde|sizeCde
                entry.getValue().stream().forEach(skuKey -> {
                    // Splitting C1|123|RED|M puts RED at index 2 and M at index 3; with both
                    // filters on, a key is kept when its color is in colorCde and its size is in
                    // sizeCde, each checked on its own.
                    String[] skuKeyParts = skuKey.split("\\|");
                    if (filterByColor && filterBySize) {
                        if (colorCde.contains(skuKeyParts[2]) && sizeCde.contains(skuKeyParts[3]))
                            skuKeySet.add(skuKey);
                    } else if (filterByColor) {
                        LOGGER.debug("colorCde: " + colorCde + "-skuKeyParts[2]:" + skuKeyParts[2]);
                        if (colorCde.contains(skuKeyParts[2]))
                            skuKeySet.add(skuKey);
                    } else if (filterBySize) {
                        LOGGER.debug("sizeCde: " + sizeCde + "-skuKeyParts[3]:" + skuKeyParts[3]);
                        if (sizeCde.contains(skuKeyParts[3]))
                            skuKeySet.add(skuKey);
                    }

                });

            }
        });

        LOGGER.debug("query skus : " + skuKeySet.size());

        IMap<String, Sku> skuIMap = client.getMap("sku");
        Set<Sku> rtnSet = new HashSet<Sku>(skuIMap.getAll(skuKeySet).values());

        return rtnSet;
    }

    @Override
    public Set<SkuPrice> getSkusPrice(Set<String> ctlgCde, Set<String> itemNbr) {
        LOGGER.debug("getSkusPrice called {},{}", ctlgCde, itemNbr);

        Set<String> keySet = new ConcurrentSkipListSet<String>();
        // This set is filled from a parallel stream, hence the concurrent type.
        Set<SkuPrice> rtnSet = new ConcurrentSkipListSet<SkuPrice>();

        ctlgCde.parallelStream().forEach(cc -> {
            itemNbr.parallelStream().forEach(iNbr -> {
                keySet.add(cc + "|" + iNbr);
            });
        });

        Set<String> skuKeySet = new ConcurrentSkipListSet<String>();
        IMap<String, List<String>> iMap = client.<String, List<String>>getMap("sku-by-ctlgcdeitemnbr");
        iMap.getAll(keySet).entrySet().parallelStream().forEach(entry -> {
            // Only the first sku key of each item is kept, so each found item gives one SkuPrice,
            // built as in getSkuPrice; items with no index entry give none.
            skuKeySet.add(entry.getValue().iterator().next());
        });

        IMap<String, Sku> skuIMap = client.getMap("sku");
        skuIMap.getAll(skuKeySet).entrySet().parallelStream().forEach((Map.Entry<String, Sku> sku) -> {
            rtnSet.add(new SkuPrice(sku.getValue().getCtlgCde(), sku.getValue().getItemNbr(), sku.getValue().getPriceAmt(), sku.getValue().getSalePriceAmt(), sku.getValue().getPriceAmt(), sku.getValue().getSalePriceAmt(), sku.getValue().getPriceTypeInd()));
        });
        return rtnSet;
    }

    @Override
    public Map<String, SkuPrice> getSkusPriceMap(Set<String> ctlgCde, Set<String> itemNbr) {
        LOGGER.debug("getSkusPriceMap called {},{}", ctlgCde, itemNbr);

        Set<String> keySet = new ConcurrentSkipListSet<String>();
        Map<String, SkuPrice> rtnMap = new ConcurrentHashMap<>();

        ctlgCde.parallelStream().forEach(cc -> {
            itemNbr.parallelStream().forEach(iNbr -> {
                keySet.add(cc + "|" + iNbr);
            });
        });

        Set<String> skuKeySet = new ConcurrentSkipListSet<String>();
        IMap<String, List<String>> iMap = client.<String, List<String>>getMap("sku-by-ctlgcdeitemnbr");
        iMap.getAll(keySet).entrySet().parallelStream().forEach(entry -> {
            skuKeySet.add(entry.getValue().iterator().next());
        });

        IMap<String, Sku> skuIMap = client.getMap("sku");
        skuIMap.getAll(skuKeySet).entrySet().parallelStream().forEach((Map.Entry<String, Sku> sku) -> {
            // The map is keyed by item number alone, so an item asked for under several catalogs
            // keeps just one price, whichever put runs last.
            rtnMap.put(sku.getValue().getItemNbr(), new SkuPrice(sku.getValue().getCtlgCde(), sku.getValue().getItemNbr(), sku.getValue().getPriceAmt(), sku.getValue().getSalePriceAmt(), sku.getValue().getPriceAmt(), sku.getValue().getSalePriceAmt(), sku.getValue().getPriceTypeInd()));
        });
        return rtnMap;
    }

    @Override
    public Set<Integer> getClassCodes(Set<String> ctlgCdes, Set<String> itemNbrs) {
        LOGGER.debug("getClassCodes called {},{}", ctlgCdes, itemNbrs);
        Set<String> keySet = new ConcurrentSkipListSet<String>();
        ctlgCdes.parallelStream().forEach(cc -> {
            itemNbrs.parallelStream().forEach(iNbr -> keySet.add(cc + "|" + iNbr));
        });

        IMap<String, Integer> classCodeIMap = client.getMap("classcode");
        // Class codes from all pairs merge into one set, so duplicates collapse and the result
        // does not show which item gave which code.
        return new HashSet<Integer>(classCodeIMap.getAll(keySet).values());
    }

    @Override
    public Map<Integer, Fluff> getFluff(Set<Integer> classCodes) {
        LOGGER.debug("getFluff called {}", classCodes);
        IMap<Integer, Fluff> iMap = client.<Integer, Fluff>getMap("fluff");
        // Class codes with no fluff entry are absent from the returned map.
        return iMap.getAll(classCodes);
    }

    @Override
    public Fluff getFluff(Integer classCode) {
        LOGGER.debug("getFluff called {}", classCode);
        return client.<Integer, Fluff>getMap("fluff").get(classCode);
    }

    @Override
    public Map<String, String> getSkuDisc(Set<String> keys) {
        IMap<String, String> skuDiscIMap = client.getMap("sku-disc");
        // The keys must already be in the sku-disc form that the four-argument overload builds.
        return skuDiscIMap.getAll(keys);
    }

    @Override
    public Map<String, String> getSkuDisc(String ctlgCde, Set<String> itemNbrs, Set<String> colorCdes, Set<String> sizeCdes) {
        Set<String> keys;

        final Set<String> ctlgCdes = new HashSet<>();
        ctlgCdes.add(ctlgCde);

        // The catalog is wrapped in a one-element set so that getSkus can apply the same color and
        // size filters.
        Set<Sku> skus = getSkus(ctlgCdes, itemNbrs, colorCdes, sizeCdes);

        if (skus != null && !skus.isEmpty()) {
            keys = new ConcurrentSkipListSet<String>();

            // color and size parts of the key are left empty when not filtered on
            skus.parallelStream().forEach(sku -> {
                // The key form depends on which filters are set: with colors only, C1|123|RED|;
                // with neither, C1|123||, so several skus of one item can collapse into one key.
                if (colorCdes != null && !colorCdes.isEmpty() && sizeCdes != null && !sizeCdes.isEmpty()) {
                    keys.add(sku.getCtlgCde() + "|" + sku.getItemNbr() + "|" + sku.getColorCde() + "|" + sku.getSizeCde());
                } else if (colorCdes != null && !colorCdes.isEmpty()) {
                    keys.add(sku.getCtlgCde() + "|" + sku.getItemNbr() + "|" + sku.getColorCde() + "|");
                } else if (sizeCdes != null && !sizeCdes.isEmpty()) {
                    keys.add(sku.getCtlgCde() + "|" + sku.getItemNbr() + "||" + sku.getSizeCde());
                } else {
                    keys.add(sku.getCtlgCde() + "|" + sku.getItemNbr() + "||");
                }
            });
            IMap<String, String> skuDiscIMap = client.getMap("sku-disc");
            return skuDiscIMap.getAll(keys);
        }

        // No matching skus gives null rather than an empty map, so callers must check for null, as
        // getAvailableColors does.
        return null;
    }

    @Override
    public Set<String> getAvailableColors(String ctlgCde, Set<String> itemNbrs, Set<String> colorCdes, Set<String> sizeCdes) {
        Map<String, String> skuDisc = getSkuDisc(ctlgCde, itemNbrs, colorCdes, sizeCdes);
        final Set<String> distinctColors = new ConcurrentSkipListSet<String>();

        if (skuDisc != null && !skuDisc.isEmpty()) {

            // limit -1 keeps the empty parts of the key
            skuDisc.entrySet().parallelStream().filter(a -> a.getValue() != null && a.getValue().isEmpty()).forEach(entry -> {
                distinctColors.add(entry.getKey().split("\\|", -1)[2]);
            });
        }
        return distinctColors;
    }

    @Override
    public int getAvailableColorCount(String ctlgCde, Set<String> itemNbrs, Set<String> colorCdes, Set<String> sizeCdes) {
        // Counts distinct colors, not skus.
        return getAvailableColors(ctlgCde, itemNbrs, colorCdes, sizeCdes).size();
    }

    @Override
    public void closeConnection() {
        LOGGER.debug("Shutting down cache instance connection.");
        // Every other method uses this same instance, so calls made after the shutdown go to a
        // closed client.
        client.shutdown();
        LOGGER.debug("Instance connection shutdown completed.");
    }

    @Override
    public Map<String, Deals> getDeals(Set<String> keys) {
        IMap<String, Deals> dealsIMap = client.getMap("deals");
        // Keys take the form ctlgCde|itemNbr, as built by the overload below and by getDeal.
        return dealsIMap.getAll(keys);
    }

    @Override
    public Map<String, Deals> getDeals(String ctlgCde, Set<String> itemNbrs) {
        final Set<String> keyset = new ConcurrentSkipListSet<>();
        // Each item is paired with the single catalog, and items with no deal are absent from the
        // result.
        itemNbrs.parallelStream().forEach(itemNbr -> keyset.add(ctlgCde + "|" + itemNbr));
        return getDeals(keyset);
    }

    @Override
    public Deals getDeal(String ctlgCde, String itemNbr) {
        IMap<String, Deals> dealsIMap = client.getMap("deals");
        return dealsIMap.get(ctlgCde + "|" + itemNbr);
    }

    @Override
    public List<String> getSellingItemNbrsByLegacyRoot(String rootNbr) {
        // A direct lookup; an unknown root gives null.
        return client.<String, List<String>>getMap("legacy-items-byroot").get(rootNbr);
    }

    @Override
    public String getRootByLegacySellingItemNbr(String itemNbr) {
        // A direct lookup; an unknown item number gives null.
        return client.<String, String>getMap("legacy-items-byitemnbr").get(itemNbr);
    }

    @Override
    public ItemHeirarchy getItemHeirarchy(String itemNbr) {
        return client.<String, ItemHeirarchy>getMap("itemheirarchy").get(itemNbr);
    }

    @Override
    public Map<String, ItemHeirarchy> getAllItemHeirarchy(Set<String> itemNbrs) {
        IMap<String, ItemHeirarchy> itemHeirarchyIMap = client.getMap("itemheirarchy");
        // Item numbers with no hierarchy entry are left out of the returned map.
        return itemHeirarchyIMap.getAll(itemNbrs);
    }

    @Override
    public Set<String> getItemHeirarchySellingNbrs(Set<String> itemNbrs) {
        EntryObject e = new PredicateBuilder().getEntryObject();
        // An entry matches when its itemNbr or its rootItem is in the set, so passing a root
        // number also returns the entries filed under that root.
        Predicate predicate = e.get("itemNbr").in(itemNbrs.toArray(new Comparable[itemNbrs.size()])).or(e.get("rootItem").in(itemNbrs.toArray(new Comparable[itemNbrs.size()])));

        IMap<String, ItemHeirarchy> itemHeirarchyIMap = client.getMap("itemheirarchy");
        // keySet(predicate) returns the keys of the matching entries, not their values.
        return itemHeirarchyIMap.keySet(predicate);
    }

    @Override
    public Integer getTotalAvailableUnits(Set<String> ctlgCde, Set<String> itemNbr, Set<String> colorCde, Set<String> sizeCde) {
        final Set<Sku> skus = getSkus(ctlgCde, itemNbr, colorCde, sizeCde);
        // Sums getOnHandQty over the skus that getSkus selects with the same filters; when no sku
        // matches, the sum is 0.
        return skus.parallelStream().mapToInt(Sku::getOnHandQty).sum();
    }
}
