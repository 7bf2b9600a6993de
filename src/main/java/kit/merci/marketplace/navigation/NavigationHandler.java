/*
 * Lets a component act on a BaseNavigation request using the given Activity.
 */
package kit.merci.marketplace.navigation;

import android.app.Activity;

import foundation.merci.external.navigation.BaseNavigation;

public interface NavigationHandler {
    void handleNavigation(Activity activity, BaseNavigation baseNavigation);
}
