// Stand-in for an unidentified library that the app calls once at start-up under minified names (BaseApplication); what it is can't be told from the code, so it does nothing.
package g.b.k.a;

public class a {

    public static void a(Object o) {
    }
}
