package com.lb.data.deals;

import java.io.Serializable;

/**
 * The deals of an item, cached in the "deals" map.
 */
public class Deals implements Serializable {
}
