/*
 * Stand-in for the company backend: the routes of media, uploads and background services (file
 * upload, app usage). Each answer is computed from the request payload and the stored state.
 */
package backend;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void install(Backend b) {
    }
}
