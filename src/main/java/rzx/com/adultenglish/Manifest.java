/*
 * Holds three permission name strings as public constants inside the nested permission class, so
 * each has one shared definition.
 */
package rzx.com.adultenglish;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "rzx.com.adultenglish.permission.C2D_MESSAGE";
        public static final String MESSAGE = "rzx.com.adultenglish.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "rzx.com.adultenglish.permission.MIPUSH_RECEIVE";
    }
}
