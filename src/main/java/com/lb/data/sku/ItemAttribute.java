package com.lb.data.sku;

import java.io.Serializable;

/**
 * One attribute of an item: a dropdown description with its value, and whether it is displayed.
 */
public class ItemAttribute implements Serializable {

  private final String itemNumber;
  private final String dropdownDesc;
  private final String dropdownValue;
  private final boolean displayIndicator;

  /**
   * Constructor that sets every value of the attribute.
   *
   * @param itemNumber item number.
   * @param dropdownDesc attribute name.
   * @param dropdownValue attribute value.
   * @param displayIndicator whether the attribute is displayed.
   */
  public ItemAttribute(String itemNumber, String dropdownDesc, String dropdownValue, boolean displayIndicator) {
    this.itemNumber = itemNumber;
    this.dropdownDesc = dropdownDesc;
    this.dropdownValue = dropdownValue;
    this.displayIndicator = displayIndicator;
  }

  /**
   * @return item number.
   */
  public String getItemNumber() {
    return itemNumber;
  }

  /**
   * @return attribute name.
   */
  public String getDropdownDesc() {
    return dropdownDesc;
  }

  /**
   * @return attribute value.
   */
  public String getDropdownValue() {
    return dropdownValue;
  }

  /**
   * @return whether the attribute is displayed.
   */
  public boolean isDisplayIndicator() {
    return displayIndicator;
  }
}
