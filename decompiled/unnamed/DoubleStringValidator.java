/*
 * Validates the shape of a Java floating-point literal without parsing its value. It moves an
 * index from each end, then checks the sign, a hex or decimal significand, an optional exponent
 * and an optional type suffix in that order. It returns false as soon as one part is malformed,
 * and true once the index passes the trimmed end.
 */
package unnamed;

public abstract class DoubleStringValidator extends StringConversionsBase
{
    // Checks whether the string is a decimal or hexadecimal floating-point literal,
    // optionally signed and surrounded by whitespace.
    public static final boolean isValidDouble(final String s) {
        int end = s.length() - 1;
        int pos;
        // Characters at or below a space count as whitespace, as in String.trim; an empty or
        // all-blank string returns false here.
        for (pos = 0; pos <= end && s.charAt(pos) <= ' '; ++pos) {}
        if (pos > end) {
            return false;
        }
        // end stops at pos, so a single non-blank character is kept.
        for (; end > pos && s.charAt(end) <= ' '; --end) {}
        if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
            ++pos;
        }
        if (pos > end) {
            return false;
        }
        int hex;
        if (s.charAt(pos) == '0') {
            final int next = pos + 1;
            // A lone zero such as "0" or "-0" is accepted at once.
            if (next > end) {
                return true;
            }
            // "0x" prefix: hexadecimal significand
            if ((s.charAt(next) | 0x20) == 'x') {
                pos += 2;
                int scan;
                for (scan = pos; scan <= end; ++scan) {
                    final char c = s.charAt(scan);
                    // The subtraction is masked to unsigned 16 bits, so a char counts as a hex
                    // digit when c - '0' is below 10 or its lowercase minus 'a' is below 6. For
                    // example, 'F' gives 5 and continues, while 'g' gives 6 and stops.
                    if ((c - '0' & 0xFFFF) >= 10 && ((c | 0x20) - 'a' & 0xFFFF) >= 6) {
                        break;
                    }
                }
                final int hasIntegerDigits = pos != scan ? 1 : 0;
                // A hex significand must leave a character for the required 'p', so "0x1F" runs
                // scan past end and is rejected.
                if (scan <= end) {
                    int hasFractionDigits;
                    if (s.charAt(scan) == '.') {
                        ++scan;
                        int fractionEnd;
                        for (fractionEnd = scan; fractionEnd <= end; ++fractionEnd) {
                            final char c = s.charAt(fractionEnd);
                            if ((c - '0' & 0xFFFF) >= 10 && ((c | 0x20) - 'a' & 0xFFFF) >= 6) {
                                break;
                            }
                        }
                        hasFractionDigits = scan != fractionEnd ? 1 : 0;
                        scan = fractionEnd;
                    }
                    else {
                        hasFractionDigits = 0;
                    }
                    // At least one hex digit is needed on either side of the point; "0x.p1" has
                    // none and fails.
                    if (hasIntegerDigits != 0 || hasFractionDigits != 0) {
                        pos = scan;
                    }
                    else {
                        pos = -1;
                    }
                }
                else {
                    pos = -1;
                }
                // For "0x1.8p1", pos now sits on 'p', which the exponent check below must accept.
                if (pos == -1 || pos > end) {
                    return false;
                }
                hex = 1;
            }
            else {
                hex = 0;
            }
        }
        else {
            hex = 0;
        }
        if (hex == 0) {
            int scan;
            for (scan = pos; scan <= end && (s.charAt(scan) - '0' & 0xFFFF) < 10; ++scan) {}
            final int hasIntegerDigits = pos != scan ? 1 : 0;
            // When digits run to the end, as in "12", pos passes end and the check below returns
            // true.
            if (scan > end) {
                pos = scan;
            }
            else {
                int hasFractionDigits;
                if (s.charAt(scan) == '.') {
                    ++scan;
                    for (pos = scan; pos <= end && (s.charAt(pos) - '0' & 0xFFFF) < 10; ++pos) {}
                    if (scan != pos) {
                        hasFractionDigits = 1;
                    }
                    else {
                        hasFractionDigits = 0;
                    }
                }
                else {
                    pos = scan;
                    hasFractionDigits = 0;
                }
                // no digits at all: the rest must be one of the special values
                if (hasIntegerDigits == 0 && hasFractionDigits == 0) {
                    String special;
                    // The remaining length decides which word to compare: three characters left or
                    // eight characters left. Any other length rejects.
                    if (end == pos + 2) {
                        special = "";
                    }
                    else if (end == pos + 7) {
                        special = "Infinity";
                    }
                    else {
                        special = null;
                    }
                    // The word must be found starting exactly at pos. On a match, pos jumps past
                    // end, so a string such as "-Infinity" is accepted.
                    if (special == null || StringSearch.indexOf(s, special, pos, false) != pos) {
                        pos = -1;
                    }
                    else {
                        pos = end + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            if (pos > end) {
                return true;
            }
        }
        // exponent marker: 'p' for hexadecimal, 'e' for decimal
        int next = pos + 1;
        // A lowercase comparison lets 'E' or 'P' match too. For "1.5f", pos is on 'f', and nothing
        // follows it, so the suffix branch below accepts the string.
        final int marker = s.charAt(pos) | 0x20;
        if (marker != (hex != 0 ? 'p' : 'e')) {
            // otherwise only a final 'f' or 'd' suffix is allowed
            return hex == 0 && (marker == 'f' || marker == 'd') && next > end;
        }
        if (next > end) {
            return false;
        }
        // A sign after the marker is skipped but must be followed by something, so "1e-" fails.
        if (s.charAt(next) == '+' || s.charAt(next) == '-') {
            next = pos + 2;
            if (next > end) {
                return false;
            }
        }
        // the exponent needs at least one digit
        final int digits = next;
        for (; next <= end && (s.charAt(next) - '0' & 0xFFFF) < 10; ++next) {}
        if (next == digits) {
            return false;
        }
        if (next > end) {
            return true;
        }
        // One leftover character after the exponent digits may be an f or d suffix, as in "1e5d".
        // Two or more leftover characters fail.
        if (next == end) {
            final int suffix = s.charAt(next) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }
}
