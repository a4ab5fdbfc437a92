/*
 * Checks under Robolectric that the Application the runtime creates is the program's
 * LinkApplication, and that its label, loaded through the package manager, reads "Link".
 */
package com.cydetec.link.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkApplicationTest {
    @Test
    public void startsTheProgramsApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LinkApplication);
        assertEquals("Link", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
