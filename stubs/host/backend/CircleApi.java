package backend;

/**
 * Circle paths of the back end's stand-in: posts, comments, likes, follows, friends, messages.
 */
final class CircleApi {

    static void register(BackEnd b) {
        Db db = b.db;
    }
}
