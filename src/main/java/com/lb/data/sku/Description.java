package com.lb.data.sku;

import java.io.Serializable;

/**
 * The description of an item, cached in the "item-descassoc" map.
 */
public class Description implements Serializable {
}
