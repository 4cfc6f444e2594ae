/*
 * Creates the CyberPlayerInstaller instance that CyberPlayerInstaller.getInstance returns.
 */
package unnamed;

final class CyberPlayerInstallerFactory extends InstanceFactory {
    CyberPlayerInstallerFactory() {
    }

    @Override
    protected final Object create() {
        return new CyberPlayerInstaller((byte) 0);
    }
}
