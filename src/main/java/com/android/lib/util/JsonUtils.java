package com.android.lib.util;

public class JsonUtils {

    /**
     * Indents JSON text by four spaces a level; text inside strings is left as it is.
     */
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // A backslash copies the following character too, so an escaped quote does not end
                // the string; a backslash at the very end is copied alone.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    // An empty {} or [] stays on one line, but with whitespace between the
                    // brackets it is expanded like any other container.
                    if (i + 1 < json.length() && (json.charAt(i + 1) == '}' || json.charAt(i + 1) == ']')) {
                        sb.append(c).append(json.charAt(++i));
                        break;
                    }
                    sb.append(c).append('\n');
                    indent(sb, ++level);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent(sb, --level);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c).append('\n');
                    indent(sb, level);
                    break;
                case ':':
                    sb.append(": ");
                    break;
                default:
                    // Whitespace outside strings is dropped, so input that is already indented is
                    // re-indented, not indented twice.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
    }

    /**
     * Turns \\uXXXX escapes into the characters they stand for.
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int from) {
        for (int i = from; i < from + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
