package com.lb.data.sku;

import java.io.Serializable;

/**
 * A sku information model, cached in the "skuinfomodel" map.
 */
public class SKUInfoModel implements Serializable {
}
