/*
 * Checks PackageChecker.isPackageInstalled against the test app's own package, which the package
 * manager knows, and against a name that no installed package has.
 */
package com.igaworks.installcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest {
    @Test
    public void knowsInstalledPackages() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PackageChecker.isPackageInstalled(app, app.getPackageName()));
        assertFalse(PackageChecker.isPackageInstalled(app, "no.such.app"));
    }
}
