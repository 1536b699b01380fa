package com.lb.data.sku;

import java.io.Serializable;

/**
 * The description of one attribute of a class code, cached in the "attributes-by-classcode" map.
 */
public class AttributeDescription implements Serializable {
}
