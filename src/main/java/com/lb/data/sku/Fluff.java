package com.lb.data.sku;

import java.io.Serializable;

/**
 * Fluff of a class code, cached in the "fluff" map.
 */
public class Fluff implements Serializable {
}
