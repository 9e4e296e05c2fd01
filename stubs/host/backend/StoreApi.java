package backend;

/**
 * Store paths of the back end's stand-in: goods, categories, cart, orders, addresses, reviews, favourites.
 */
final class StoreApi {

    static void register(BackEnd b) {
        Db db = b.db;
    }
}
