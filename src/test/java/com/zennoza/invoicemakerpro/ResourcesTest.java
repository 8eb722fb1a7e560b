/*
 * Confirms that Robolectric loads the app's own string resources by reading the app name.
 */
package com.zennoza.invoicemakerpro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesAreLoaded() {
        assertEquals("Invoice Maker Pro", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
