package com.lb.service;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.FileSystemXmlConfig;
import com.hazelcast.core.DistributedObject;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs a real cache member, with the project's member settings, in the tests' own JVM; each test
 * starts on empty maps and plays the loader's part through {@link #member}.
 */
public abstract class CacheTestBase {

  protected static HazelcastInstance member;

  @BeforeClass
  public static void startMember() throws Exception {
    member = Hazelcast.newHazelcastInstance(new FileSystemXmlConfig("hazelcast.xml"));
  }

  @Before
  public void clearMaps() {
    for (DistributedObject object : member.getDistributedObjects()) {
      ((IMap<?, ?>) object).clear();
    }
  }

  protected static Set<String> set(String... values) {
    return new TreeSet<>(Arrays.asList(values));
  }

  @AfterClass
  public static void stopMember() {
    HazelcastClient.shutdownAll();
    member.shutdown();
  }
}
