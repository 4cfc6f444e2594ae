/*
 * Factory behind VideoController.getInstance. create builds a controller through the
 * package-private byte constructor.
 */
package unnamed;

final class VideoControllerFactory extends InstanceFactory {

        VideoControllerFactory() {
        }

        @Override
        protected final Object create() {
            return new VideoController((byte) 0);
        }
    }
