/*
 * Checks whether a string is written as an IPv4 dotted quad or an IPv6 address, without any name
 * lookup. isIPv6 accepts an embedded IPv4 tail and at most one ::, and uses countGroups to
 * validate the colon-separated hex groups on each side.
 */
package com.fenvevo.anywhere;

/**
 * IPv4 / IPv6 地址格式检查.
 */
public class MatchIpAdress {
    private MatchIpAdress() {
    }

    public static boolean isIPv4(String s) {
        if (s == null) {
            return false;
        }
        // The -1 limit keeps empty parts, so "1.2.3." yields four parts with an empty last one and
        // fails.
        String[] parts = s.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // Each part must be one to three decimal digits with a value no greater than 255;
            // leading zeros pass, so 010 is accepted.
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (part.charAt(i) < '0' || part.charAt(i) > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIPv6(String s) {
        if (s == null) {
            return false;
        }
        s = s.trim();
        if (s.length() == 0) {
            return false;
        }
        int groupsWanted = 8;
        int lastColon = s.lastIndexOf(':');
        if (lastColon < 0) {
            return false;
        }
        String tail = s.substring(lastColon + 1);
        if (tail.indexOf('.') >= 0) {
            if (!isIPv4(tail)) {
                return false;
            }
            s = s.substring(0, lastColon + 1) + "0";
            groupsWanted = 7;
        }
        int compress = s.indexOf("::");
        // More than one :: fails.
        if (compress >= 0 && s.indexOf("::", compress + 1) >= 0) {
            return false;
        }
        String head = compress >= 0 ? s.substring(0, compress) : s;
        String rest = compress >= 0 ? s.substring(compress + 2) : null;
        int count = countGroups(head);
        if (count < 0) {
            return false;
        }
        if (rest == null) {
            return count == groupsWanted;
        }
        int restCount = countGroups(rest);
        // A :: must stand for at least one group, so fewer groups than expected must be written:
        // 1::2 has 1 + 1 = 2 < 8 and passes.
        return restCount >= 0 && count + restCount < groupsWanted;
    }

    private static int countGroups(String s) {
        // An empty side of :: counts as zero groups; an empty group (from a single leading or
        // trailing colon) or one longer than four hex digits gives -1.
        if (s.length() == 0) {
            return 0;
        }
        String[] groups = s.split(":", -1);
        for (String g : groups) {
            if (g.length() == 0 || g.length() > 4) {
                return -1;
            }
            for (int i = 0; i < g.length(); i++) {
                if (Character.digit(g.charAt(i), 16) < 0) {
                    return -1;
                }
            }
        }
        return groups.length;
    }
}
