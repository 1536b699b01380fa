package com.lb.service;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.client.config.ClientConfig;
import com.hazelcast.core.HazelcastInstance;

/**
 * Connections to the cache cluster, one Hazelcast client per cache name.
 */
public final class Client {

  private Client() {
  }

  /**
   * Get the running client of the named cache, or start one when there is none (also after a
   * shutdown). Where it connects comes from Hazelcast's client settings: -Dhazelcast.client.config,
   * else hazelcast-client.xml, else a member on this machine.
   *
   * @param name cache name, used as the client's instance name.
   * @return the client of that cache.
   */
  public static HazelcastInstance get(String name) {
    ClientConfig config = ClientConfig.load();
    config.setInstanceName(name);
    return HazelcastClient.getOrCreateHazelcastClient(config);
  }
}
