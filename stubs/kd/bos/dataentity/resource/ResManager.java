// Stand-in for the platform's resource manager: answers the Chinese text of a key, formatted with its arguments.
package kd.bos.dataentity.resource;

public class ResManager {
    /**
     * Key and module are ignored here; the platform looks the key up per language.
     */
    public static String loadKDString(String text, String key, String module, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }

    public static String loadResFormat(String text, String key, String module, Object... args) {
        String result = text;
        for (int i = args.length; i > 0; i--) {
            result = result.replace("%" + i, String.valueOf(args[i - 1]));
        }
        return result;
    }
}
