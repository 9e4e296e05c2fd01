package backend;

/**
 * Sports paths of the back end's stand-in: plans, recipes, running videos, routes, steps, red packets, helps, body data.
 */
final class SportsApi {

    static void register(BackEnd b) {
        Db db = b.db;
    }
}
