package com.lb.data.sku;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

/**
 * The price of one item of a catalog: a low and a high price and sale price, and the price type.
 * Prices compare by catalog then item number, so a sorted set keeps one price per item.
 */
public class SkuPrice implements Serializable, Comparable<SkuPrice> {

  private static final Comparator<SkuPrice> ORDER =
      Comparator.comparing(SkuPrice::getCtlgCde).thenComparing(SkuPrice::getItemNbr);

  private final String ctlgCde;
  private final String itemNbr;
  private final BigDecimal lowPriceAmt;
  private final BigDecimal lowSalePriceAmt;
  private final BigDecimal highPriceAmt;
  private final BigDecimal highSalePriceAmt;
  private final String priceTypeInd;

  /**
   * Constructor that sets every value of the price.
   *
   * @param ctlgCde catalog code.
   * @param itemNbr item number.
   * @param lowPriceAmt lowest price.
   * @param lowSalePriceAmt lowest sale price.
   * @param highPriceAmt highest price.
   * @param highSalePriceAmt highest sale price.
   * @param priceTypeInd price type indicator.
   */
  public SkuPrice(String ctlgCde, String itemNbr, BigDecimal lowPriceAmt, BigDecimal lowSalePriceAmt,
      BigDecimal highPriceAmt, BigDecimal highSalePriceAmt, String priceTypeInd) {
    this.ctlgCde = ctlgCde;
    this.itemNbr = itemNbr;
    this.lowPriceAmt = lowPriceAmt;
    this.lowSalePriceAmt = lowSalePriceAmt;
    this.highPriceAmt = highPriceAmt;
    this.highSalePriceAmt = highSalePriceAmt;
    this.priceTypeInd = priceTypeInd;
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
   * @return lowest price.
   */
  public BigDecimal getLowPriceAmt() {
    return lowPriceAmt;
  }

  /**
   * @return lowest sale price.
   */
  public BigDecimal getLowSalePriceAmt() {
    return lowSalePriceAmt;
  }

  /**
   * @return highest price.
   */
  public BigDecimal getHighPriceAmt() {
    return highPriceAmt;
  }

  /**
   * @return highest sale price.
   */
  public BigDecimal getHighSalePriceAmt() {
    return highSalePriceAmt;
  }

  /**
   * @return price type indicator.
   */
  public String getPriceTypeInd() {
    return priceTypeInd;
  }

  @Override
  public int compareTo(SkuPrice other) {
    return ORDER.compare(this, other);
  }
}
