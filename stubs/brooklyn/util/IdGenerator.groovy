// Stand-in for Brooklyn's IdGenerator (Brooklyn is not served): random alphanumeric ids.
package brooklyn.util

class IdGenerator {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private static final Random RANDOM = new Random()

    static String makeRandomId(int length) {
        (1..length).collect { CHARS[RANDOM.nextInt(CHARS.length())] }.join()
    }
}
