package com.lb.data.sku;

import java.io.Serializable;

/**
 * Sku information, cached in the "skuinfo" and "skuinfo-legacy" maps.
 */
public class SkuInfo implements Serializable {
}
