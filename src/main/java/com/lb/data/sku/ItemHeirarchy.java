package com.lb.data.sku;

import java.io.Serializable;

/**
 * Where an item stands in the item hierarchy: its number and the number of its root item.
 */
public class ItemHeirarchy implements Serializable {

  private final String itemNbr;
  private final String rootItem;

  /**
   * Constructor that sets the item and its root.
   *
   * @param itemNbr item number.
   * @param rootItem root item number.
   */
  public ItemHeirarchy(String itemNbr, String rootItem) {
    this.itemNbr = itemNbr;
    this.rootItem = rootItem;
  }

  /**
   * @return item number.
   */
  public String getItemNbr() {
    return itemNbr;
  }

  /**
   * @return root item number.
   */
  public String getRootItem() {
    return rootItem;
  }
}
