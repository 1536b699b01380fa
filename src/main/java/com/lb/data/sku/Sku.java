package com.lb.data.sku;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One sku, cached under "ctlgCde|itemNbr|colorCde|sizeCde" in the "sku" map.
 */
public class Sku implements Serializable {

  private final String ctlgCde;
  private final String itemNbr;
  private final String colorCde;
  private final String sizeCde;
  private final BigDecimal priceAmt;
  private final BigDecimal salePriceAmt;
  private final String priceTypeInd;
  private final int onHandQty;

  /**
   * Constructor that sets every value of the sku.
   *
   * @param ctlgCde catalog code.
   * @param itemNbr item number.
   * @param colorCde color code.
   * @param sizeCde size code.
   * @param priceAmt price.
   * @param salePriceAmt sale price.
   * @param priceTypeInd price type indicator.
   * @param onHandQty units on hand.
   */
  public Sku(String ctlgCde, String itemNbr, String colorCde, String sizeCde, BigDecimal priceAmt,
      BigDecimal salePriceAmt, String priceTypeInd, int onHandQty) {
    this.ctlgCde = ctlgCde;
    this.itemNbr = itemNbr;
    this.colorCde = colorCde;
    this.sizeCde = sizeCde;
    this.priceAmt = priceAmt;
    this.salePriceAmt = salePriceAmt;
    this.priceTypeInd = priceTypeInd;
    this.onHandQty = onHandQty;
  }

  /**
   * @return catalog code.
   */
  public String getCtlgCde() {
    return ctlgCde;
  }

  /**
   * @return item number.
   */
  public String getItemNbr() {
    return itemNbr;
  }

  /**
   * @return color code.
   */
  public String getColorCde() {
    return colorCde;
  }

  /**
   * @return size code.
   */
  public String getSizeCde() {
    return sizeCde;
  }

  /**
   * @return price.
   */
  public BigDecimal getPriceAmt() {
    return priceAmt;
  }

  /**
   * @return sale price.
   */
  public BigDecimal getSalePriceAmt() {
    return salePriceAmt;
  }

  /**
   * @return price type indicator.
   */
  public String getPriceTypeInd() {
    return priceTypeInd;
  }

  /**
   * @return units on hand.
   */
  public int getOnHandQty() {
    return onHandQty;
  }
}
