/*
 * Creates the CyberPlayerPrefs instance returned by CyberPlayerPrefs.getInstance, bound to the
 * application context.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

final class CyberPlayerPrefsFactory extends InstanceFactory {
    CyberPlayerPrefsFactory() {
    }

    @Override
    protected final Object create() {
        return new CyberPlayerPrefs(BdApplication.getContext());
    }
}
