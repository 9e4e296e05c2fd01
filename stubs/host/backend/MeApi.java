package backend;

/**
 * Me paths of the back end's stand-in: profile, wallet, earnings, withdrawals, rules, settings, version, advice, phone binding.
 */
final class MeApi {

    static void register(BackEnd b) {
        Db db = b.db;
    }
}
