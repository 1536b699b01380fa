/*
 * Checks Client.get against the test member: repeated calls with one name return the same
 * instance. After SkuAPIImpl.closeConnection shuts that client down, the next call starts another
 * one, and a fresh SkuAPIImpl still reads the member's data.
 */
package com.lb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.hazelcast.core.HazelcastInstance;
import com.lb.cache.sku.SkuAPIImpl;
import com.lb.data.sku.ItemHeirarchy;

import org.junit.Test;

public class ClientTest extends CacheTestBase {

  @Test
  public void getConnectsOnceToTheMember() {
    member.getMap("legacy-items-byitemnbr").put("100", "R1");
    HazelcastInstance client = Client.get("sku");
    // The same name returns the same running client.
    assertSame(client, Client.get("sku"));
    assertEquals("R1", client.getMap("legacy-items-byitemnbr").get("100"));
  }

  @Test
  public void closeConnectionShutsTheClientAndGetStartsAnother() {
    member.getMap("itemheirarchy").put("100", new ItemHeirarchy("100", "R1"));
    HazelcastInstance before = Client.get("sku");
    new SkuAPIImpl().closeConnection();
    assertFalse(before.getLifecycleService().isRunning());
    // After the shutdown, the same name starts a new client.
    assertNotSame(before, Client.get("sku"));
    assertEquals("R1", new SkuAPIImpl().getItemHeirarchy("100").getRootItem());
  }
}
