/*
 * Submits a task to ThreadPool.executor and checks that the thread running it has a name starting
 * with the text from StringDecoder.decode(20467). The ten-second timeout keeps a stuck pool from
 * hanging the test.
 */
package com.igaworks.runtime;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {
    @Test
    public void runsTasksOnItsNamedThreads() throws Exception {
        String name = ThreadPool.executor.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS);
        assertTrue(name.startsWith(StringDecoder.decode(20467)));
    }
}
