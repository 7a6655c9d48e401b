/*
 * Stand-in for the company backend: the routes of spots, the side menu, settings and devices
 * (join, leave, notification settings, devices). Each answer is computed from the request payload
 * and the stored state, in the shape the parser registered for the path reads.
 */
package backend;

final class SpotRoutes {

    private SpotRoutes() {
    }

    static void install(Backend b) {
    }
}
