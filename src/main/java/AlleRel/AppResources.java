/*
 * Holds fixed integer resource ids, three layouts and the app name, in nested holder classes whose
 * private constructors stop any instance being made.
 */
package AlleRel;

public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutIds {
        public static final int firstLayoutId = 2131558517;
        public static final int secondLayoutId = 2131558518;
        public static final int thirdLayoutId = 2131558519;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        public static final int appNameId = 2131755009;

        private StringIds() {
        }
    }
}
