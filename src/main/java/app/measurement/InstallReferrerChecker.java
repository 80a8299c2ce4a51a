/*
 * Decides whether Install Referrer can be used by reading the installed Play Store package's
 * version through a package manager wrapper obtained from the service's context.
 */
package app.measurement;

import packages.PackageManagerWrapper;
import packages.PackageManagers;

public final class InstallReferrerChecker {
    public final AppMeasurementService service;

    public InstallReferrerChecker(AppContext appContext) {
        this.service = appContext.services;
    }

    /**
     * Returns true only when the Play Store versionCode is at least 80837300. A null package
     * manager, or any exception thrown during the lookup, is logged as an error and gives false.
     */
    public final boolean isInstallReferrerSupported() {
        try {
            PackageManagerWrapper packageManager = PackageManagers.get(this.service.context);
            if (packageManager == null) {
                this.service.getLogger().error.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            } else if (packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            this.service.getLogger().error.log("Failed to retrieve Play Store version for Install Referrer", e);
            return false;
        }
    }
}
