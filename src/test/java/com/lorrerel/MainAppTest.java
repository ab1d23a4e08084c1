/*
 * Checks that once Robolectric has created the application, MainApp's companion reports a positive
 * screen height.
 */
package com.lorrerel;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
    @Test
    public void startKeepsScreenSize() {
        RuntimeEnvironment.getApplication();
        assertTrue(MainApp.Companion.getScreenHeight() > 0);
    }
}
