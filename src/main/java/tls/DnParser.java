/*
 * Parses a distinguished name with one shared cursor, cur, that every method reads and moves
 * forward. readKeyword skips blanks, reads an attribute type up to '=' or a blank, stores its
 * bounds in beg and keyEnd, and leaves cur on the first character of the value. readChar is called
 * with cur on a backslash and decodes what follows, using parseHexPair to turn two hex digits into
 * a value from 0 to 255. Bad or cut-off input throws IllegalStateException that includes the whole
 * DN.
 */
package tls;

import app.dispatch.UiHelper;

import javax.security.auth.x500.X500Principal;

/**
 * Cursor-based reader over the RFC 2253 form of a principal's name, held in chars.
 */
public final class DnParser {
    public char[] chars;
    public final String dn;

    /**
     * Start index of the last keyword, moved past an "OID." prefix when one is removed.
     */
    public int beg;
    public final int length;

    /**
     * Current index, shared by all readers and changed by each call.
     */
    public int cur;
    public int pos;
    /**
     * Exclusive end index of the last keyword, before any blanks or the '='.
     */
    public int keyEnd;

    public DnParser(X500Principal x500Principal) {
        this.dn = x500Principal.getName("RFC2253");
        this.length = this.dn.length();
        this.chars = this.dn.toCharArray();
    }

    // Reads the character after a backslash, decoding hex-escaped UTF-8 sequences
    public final char readChar() {
        // Steps from the backslash to the escaped character. On return cur is on the last
        // character used, not past it.
        this.cur++;
        if (this.cur == this.length) {
            StringBuilder builder = UiHelper.startBuilder("Unexpected end of DN: ");
            builder.append(this.dn);
            throw new IllegalStateException(builder.toString());
        }
        char c = this.chars[this.cur];
        // RFC 2253 special characters escaped by a backslash are returned as they are.
        if (!(c == ' ' || c == '%' || c == '\\' || c == '_')) {
            if (c != '\"' && c != '#' && c != '+' && c != ';' && c != '<' && c != '>') {
                if (c != '*' && c != '+' && c != ',') {
                    switch (c) {
                        case '=':
                            break;
                        default:
                            // Any other character must start a hex pair, or parseHexPair throws.
                            // Example: "\41" gives 0x41, which is 'A'.
                            int parseHexPair = parseHexPair(this.cur);
                            this.cur++;
                            if (parseHexPair < 128) {
                                c = (char) parseHexPair;
                            } else if (parseHexPair < 192 || parseHexPair > 247) {
                                c = '?';
                            } else {
                                // c holds the number of continuation bytes
                                if (parseHexPair <= 223) {
                                    parseHexPair &= 31;
                                    c = 1;
                                } else if (parseHexPair <= 239) {
                                    parseHexPair &= 15;
                                    c = 2;
                                } else {
                                    parseHexPair &= 7;
                                    c = 3;
                                }
                                for (int i = 0; i < c; i++) {
                                    this.cur++;
                                    // Each continuation byte must be another backslash and hex
                                    // pair. If one is missing or the byte is not of the form
                                    // 10xxxxxx, the result is '?' and cur stays partway through.
                                    if (this.cur == this.length || this.chars[this.cur] != '\\') {
                                        return '?';
                                    }
                                    this.cur++;
                                    int parseHexPair2 = parseHexPair(this.cur);
                                    this.cur++;
                                    if ((parseHexPair2 & 192) != 128) {
                                        return '?';
                                    }
                                    // Example: "\C3\A9" gives 0xC3 & 31 = 3, then (3 << 6) + (0xA9
                                    // & 63) = 192 + 41 = 233, which is U+00E9.
                                    parseHexPair = (parseHexPair << 6) + (parseHexPair2 & 63);
                                }
                                c = (char) parseHexPair;
                            }
                    }
                    return c;
                }
            }
        }
        return c;
    }

    public final String readKeyword() {
        while (this.cur < this.length && this.chars[this.cur] == ' ') {
            this.cur++;
        }
        if (this.cur == this.length) {
            // Only blanks remained, so there is no further keyword.
            return null;
        }
        this.beg = this.cur;
        // The first character is taken without a check, so a keyword is never empty.
        this.cur++;
        while (this.cur < this.length) {
            char c = this.chars[this.cur];
            if (c == '=') {
                break;
            } else if (c == ' ') {
                break;
            } else {
                this.cur++;
            }
        }
        // Reaching the end before '=' or a blank means the DN has no value.
        if (this.cur >= this.length) {
            StringBuilder builder = UiHelper.startBuilder("Unexpected end of DN: ");
            builder.append(this.dn);
            throw new IllegalStateException(builder.toString());
        }
        this.keyEnd = this.cur;
        // Blanks between the keyword and '=' are allowed and skipped.
        if (this.chars[this.cur] == ' ') {
            while (this.cur < this.length) {
                char c2 = this.chars[this.cur];
                if (c2 == '=' || c2 != ' ') {
                    break;
                }
                this.cur++;
            }
            if (this.chars[this.cur] != '=' || this.cur == this.length) {
                StringBuilder builder2 = UiHelper.startBuilder("Unexpected end of DN: ");
                builder2.append(this.dn);
                throw new IllegalStateException(builder2.toString());
            }
        }
        // Steps over the '='.
        this.cur++;
        // Skips leading blanks so cur rests on the value's first character.
        while (this.cur < this.length && this.chars[this.cur] == ' ') {
            this.cur++;
        }
        // Strip a leading "OID." prefix from the keyword
        if (this.keyEnd - this.beg > 4 && this.chars[this.beg + 3] == '.') {
            char c3 = this.chars[this.beg];
            if ((c3 == 'O' || c3 == 'o') && ((this.chars[this.beg + 1] == 'I' || this.chars[this.beg + 1] == 'i') && (this.chars[this.beg + 2] == 'D' || this.chars[this.beg + 2] == 'd'))) {
                this.beg += 4;
            }
        }
        return new String(this.chars, this.beg, this.keyEnd - this.beg);
    }

    /**
     * Reads chars[i] and chars[i + 1] as the high and low hex digit and throws if i + 1 is past
     * the end. Subtracting '7' (55) maps 'A' to 10 and subtracting 'W' (87) maps 'a' to 10, so
     * "4f" gives 4 * 16 + 15 = 79.
     */
    public final int parseHexPair(int i) {
        int i2;
        int i3;
        int i5 = i + 1;
        if (i5 >= this.length) {
            StringBuilder builder = UiHelper.startBuilder("Malformed DN: ");
            builder.append(this.dn);
            throw new IllegalStateException(builder.toString());
        }
        char c = this.chars[i];
        if (c < '0' || c > '9') {
            if (c < 'a' || c > 'f') {
                if (c < 'A' || c > 'F') {
                    StringBuilder builder2 = UiHelper.startBuilder("Malformed DN: ");
                    builder2.append(this.dn);
                    throw new IllegalStateException(builder2.toString());
                }
                i2 = c - '7';
            } else {
                i2 = c - 'W';
            }
        } else {
            i2 = c - '0';
        }
        char c2 = this.chars[i5];
        if (c2 < '0' || c2 > '9') {
            if (c2 < 'a' || c2 > 'f') {
                if (c2 < 'A' || c2 > 'F') {
                    StringBuilder builder3 = UiHelper.startBuilder("Malformed DN: ");
                    builder3.append(this.dn);
                    throw new IllegalStateException(builder3.toString());
                }
                i3 = c2 - '7';
            } else {
                i3 = c2 - 'W';
            }
        } else {
            i3 = c2 - '0';
        }
        return (i2 << 4) + i3;
    }
}
