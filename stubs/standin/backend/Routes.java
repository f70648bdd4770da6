/*
 * Stand-in for the school's servers (edu-api, school-app, IM host, WeChat's /sns answers), not the real
 * service: one area's routes; StandInBackend lists the areas.
 */
package standin.backend;

public interface Routes {
    void register(StandInBackend backend);
}
